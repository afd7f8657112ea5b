/*
 * Lists downloaded videos kept as a JSON string under "CacheItems" in shared preferences, and
 * shows their count in the header text. onCreate binds the views and adds a footer. It then loads
 * the list with initData, wires the click handlers and, through initListener, attaches the
 * adapter's delete callback. Each delete removes the item from the in-memory list, refreshes the
 * list and the count, and writes the whole remaining list back under the same key.
 */
package com.stx.chinasight.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.stx.chinasight.R;
import com.stx.chinasight.adapter.MyCacheAdapter;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyCacheActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ivVideoD_back)
    ImageView ivVideoD_back;
    @Bind(R.id.tx_totle)
    TextView tx_totle;
    @Bind(R.id.tx_edit)
    TextView tx_edit;

    private MyCacheAdapter myCacheAdapter;
    private boolean isEdit = false;
    /**
     * Starts as an empty list and is replaced by the parsed list only when something is stored.
     */
    private List listData = new ArrayList<>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cache);
        MobclickAgent.onEvent(this, "page_mehc");
        mContext = this;
        ButterKnife.bind(this);

        // The footer is inflated without a parent and then placed in a LinearLayout with
        // match-parent params; that wrapper becomes the list footer.
        View mFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);

        LinearLayout mFooterParent = new LinearLayout(this);
        mFooterParent.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Added before initData sets the adapter; ListView on older platform versions accepts
        // footers only before an adapter is set.
        listView.addFooterView(mFooterParent);

        // Must run before initListener, which attaches the delete callback only if initData
        // created an adapter.
        initData();

        ivVideoD_back.setOnClickListener(this);
        tx_edit.setOnClickListener(this);
        initListener();
    }

    private void initData() {
        String mStringArray = SharedPreferencesUtils.getString(mContext, "CacheItems", "");
        // An empty string, which is also the default when the key is absent, leaves the adapter
        // null and the count at 0; with three stored items the header shows the Downloaded_Video
        // text formatted with 3.
        if (!mStringArray.isEmpty()) {
            JSONArray jsonarray = JsonUtils.getArray(mStringArray);
            listData = JsonUtils.parseJsonArray(jsonarray);
            myCacheAdapter = new MyCacheAdapter(this, listData);
            listView.setAdapter(myCacheAdapter);
            String totle = getString(R.string.Downloaded_Video);
            tx_totle.setText(String.format(totle, listData.size()));
        } else {
            String totle = getString(R.string.Downloaded_Video);
            tx_totle.setText(String.format(totle, 0));
        }
    }

    private void initListener() {
        // When nothing was stored there is no adapter, so no delete callback is attached.
        if (myCacheAdapter != null) {
            myCacheAdapter.setOnEditListener(new MyCacheAdapter.OnEditListener() {
                @Override
                public void delView(int index) {
                    // The index from the adapter is used as a position in listData.
                    listData.remove(index);
                    myCacheAdapter.notifyDataSetChanged();
                    String totle = getString(R.string.Downloaded_Video);
                    tx_totle.setText(String.format(totle, listData.size()));
                    //更新
                    String json = JSON.toJSONString(listData);
                    SharedPreferencesUtils.put(mContext, "CacheItems", json);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoD_back:
                finish();
                break;
            case R.id.tx_edit:
                MobclickAgent.onEvent(this, "huancun_bj");
                // Each tap flips the mode; entering edit mode shows CANCEL and leaving it shows
                // EDIT.
                isEdit = !isEdit;
                if (isEdit) {
                    tx_edit.setText(getString(R.string.CANCEL));
                } else {
                    tx_edit.setText(getString(R.string.EDIT));
                }
                // The label toggles even when there is no adapter; only the adapter update is
                // skipped.
                if (myCacheAdapter != null) {
                    myCacheAdapter.setIsEdit(isEdit);
                    myCacheAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
