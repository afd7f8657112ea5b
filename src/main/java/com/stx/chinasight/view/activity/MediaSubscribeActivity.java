/*
 * Lists the media accounts the user subscribes to, fetching one page once in onCreate behind a
 * loading dialog and appending it to listData, the list MediaSubAdapter shows. The adapter reports
 * row taps through three callbacks: a head tap opens MediaListActivity by mediaId, a section tap
 * opens VideoDetailActivity by videoId, and a menu tap opens a bottom dialog. menuClick saves the
 * row's mediaId and index in currentMediaId and position, and the dialog's unsubscribe item calls
 * cancelSub, which sends that mediaId and on success removes that index from listData.
 */
package com.stx.chinasight.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.Loading.SystemShowLoading;
import com.stx.chinasight.R;
import com.stx.chinasight.adapter.MediaSubAdapter;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MediaSubscribeActivity extends BaseActivity implements View.OnClickListener, MediaSubAdapter.OnViewClick {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.ptr_mFrame)
    PtrClassicFrameLayout ptr_mFrame;
    @Bind(R.id.ivVideoD_back)
    ImageView ivVideoD_back;
    private Context mContext;
    private MediaSubAdapter mediaSubAdapter;
    private List listData = new ArrayList<>();
    /**
     * Never changed in this class, so only the first page of Define.CountEveryPage rows is
     * requested.
     */
    private int pageNum = 1;
    /**
     * Created along with the activity, so it runs the delayed dialog steps on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Set by menuClick and read by cancelSub; a later menuClick before the cancel response arrives
     * replaces both values.
     */
    private int position;
    private String currentMediaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_subscribe);
        MobclickAgent.onEvent(this, "page_medy");
        ButterKnife.bind(this);
        mContext = this;
        // The adapter gets listData and this activity as listener before initData, so the response
        // can append rows and notify it.
        mediaSubAdapter = new MediaSubAdapter(mContext, listData);
        mediaSubAdapter.setOnViewClick(this);
        listView.setAdapter(mediaSubAdapter);
        initData();
        initClick();
    }

    private void initClick() {
        ivVideoD_back.setOnClickListener(this);
    }

    private void initData() {
        Map<String, String> parms = new HashMap<>();
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("pageSize", String.valueOf(Define.CountEveryPage));
        parms.put("token", Data.getInstance().token);
        parms.put("language", Define.language);
        // The loading dialog is hidden in both callbacks; a failure leaves the list empty and
        // shows a network error toast.
        SystemShowLoading.showLoading(this, getString(R.string.load));
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.getMediaSubscribe, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                SystemShowLoading.hiddenLoading();
                ToastUtil.showToast(MediaSubscribeActivity.this,getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int code, String content) {
                SystemShowLoading.hiddenLoading();
                final JSONObject obj = JsonUtils.getRow(content);
                Map map = JsonUtils.parseJson(obj);
                List list = (List) map.get("results");
                // Rows are appended, not replaced, so running this again would add duplicates. An
                // error body without results (e.g. an expired token) adds nothing.
                if (list != null) {
                    listData.addAll(list);
                }
                mediaSubAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoD_back://返回
                finish();
                break;
        }
    }

    @Override
    public void menuClick(String mediaId, int position) {
        currentMediaId = mediaId;
        this.position = position;
        showThirdDialog();
    }

    @Override
    public void headClick(String mediaId) {
        // No fromType extra is sent, so MediaListActivity loads this account by mediaId.
        Intent intent = new Intent(this, MediaListActivity.class);
        intent.putExtra("mediaId", mediaId);
        startActivity(intent);
    }

    @Override
    public void sectionClick(String videoId) {
        // Clears the shared bitmap in Data before the detail screen opens.
        Data.getInstance().bitmap = null;
        Intent intent = new Intent(this, VideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        startActivity(intent);
    }
    //弹出底部菜单：取消订阅 / 取消
    private void showThirdDialog() {
        // The dialog is shown before its window is changed: the window is sized to fill the
        // screen, placed at the bottom with the AnimBottom animation and given alertdialog_menu as
        // content, so its views are found on the window.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.menu).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.alertdialog_menu);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setAttributes(lp);

        final LinearLayout main = (LinearLayout) window.findViewById(R.id.main);
        // The backdrop colour changes 250 ms after showing, and each of the three taps below sets
        // it back and cancels the dialog 100 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dia));
            }
        }, 250);
        TextView tvMore_sub = (TextView) window
                .findViewById(R.id.tvMore_sub);
        TextView tvMore_cancel = (TextView) window
                .findViewById(R.id.tvMore_cancel);
        // A tap on the full-screen root, outside the menu items, closes the dialog the same way.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 100);
            }
        });
        //取消订阅
        tvMore_sub.setOnClickListener(new View.OnClickListener() {

            // cancelSub starts at once, not after the dialog closes, and uses the mediaId and
            // position saved by menuClick.
            @Override
            public void onClick(View v) {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 100);
                //取消订阅
                cancelSub();
            }
        });
        tvMore_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                main.setBackgroundColor(getResources().getColor(R.color.transparent_dialog));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 100);
            }
        });
    }
    /**
     * On code 100 the row at the saved position is removed and the adapter notified, which relies
     * on listData not having changed since menuClick. Other codes only hide the loading dialog; a
     * failure also stops the refresh spinner and shows a toast.
     */
    private void cancelSub() {
        MobclickAgent.onEvent(this,"quxiao");
        Map<String, String> parms = new HashMap<>();
        parms.put("token", Data.getInstance().token);
        parms.put("mediaId", currentMediaId);
        SystemShowLoading.showLoading(this, getString(R.string.load));
        OkHttp3Utils.getmInstance(mContext).doGet(HttpAddress.setCancelMediaSubscribe, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                SystemShowLoading.hiddenLoading();
                ptr_mFrame.refreshComplete();
                ToastUtil.showToast(MediaSubscribeActivity.this,getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int code, String content) {
                SystemShowLoading.hiddenLoading();
                final JSONObject obj = JsonUtils.getRow(content);
                Map map = JsonUtils.parseJson(obj);
                if(new Integer(map.get("code").toString()) == 100){
                    listData.remove(position);
                    mediaSubAdapter.notifyDataSetChanged();
                    Data.getInstance().isSubscribe=true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }
}
