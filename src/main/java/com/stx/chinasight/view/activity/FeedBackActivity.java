/*
 * Sends user feedback text and contact details to the feedback address, and closes the screen once
 * the server accepts it. The back icon and the submit text share one click listener, and onClick
 * tells them apart by view id. submit trims both fields and stops with a toast when the contact is
 * empty. The content, however, may be sent empty. A failed request shows a network-error toast and
 * leaves the screen open so the user can retry.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tx_submit)
    TextView tx_submit;
    @Bind(R.id.ivVideoD_back)
    ImageView ivVideoD_back;
    @Bind(R.id.et_contact)
    EditText et_contact;
    @Bind(R.id.et_content)
    EditText et_content;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        mContext = this;
        // Logs an analytics event named "View" each time the screen is created.
        MobclickAgent.onEvent(mContext, "View");
        ButterKnife.bind(this);

        ivVideoD_back.setOnClickListener(this);
        tx_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoD_back:
                finish();
                break;
            case R.id.tx_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();
        // Only the contact is required; after trimming, a contact made only of spaces counts as
        // empty.
        if (contact.equals("")) {
            ToastUtil.showToast(mContext, "请输入联系方式");
            return;
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("content", content);
        parms.put("contact", contact);
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setFeedback, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(mContext, getString(R.string.Network_exception));
            }

            @Override
            public void onSuccess(int code, String content) {
                JSONObject jsonObject = JsonUtils.getRow(content);
                try {
                    // Only code 100 shows success and closes the screen; any other code leaves it
                    // open with no message.
                    if (jsonObject.getInt("code") == 100) {
                        ToastUtil.showToast(mContext, getString(R.string.Success));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are nulled after super.onDestroy through the generated binder.
        ButterKnife.unbind(this);
    }
}
