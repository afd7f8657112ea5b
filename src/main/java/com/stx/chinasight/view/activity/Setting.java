/*
 * Shows a settings screen with the app version, two switches whose states are stored in shared
 * preferences under "play" and "download", and entries for feedback, cache clearing, the about
 * page and logout. onCreate binds the annotated views, routes the four text entries to onClick,
 * shows the logout row only when the Data singleton reports a login, and then restores the
 * switches. onClick dispatches by view id either to a confirmation dialog or to another activity.
 * Confirming logout clears the login flag and the auto-login preference, then returns result code
 * 333 to the caller. Analytics events are sent when the page opens and on most actions.
 */
package com.stx.chinasight.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.stx.chinasight.Loading.SystemShowLoading;
import com.stx.chinasight.R;
import com.stx.chinasight.base.CustomDialog;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.swipebackhelper.BaseActivity;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面。
 * 界面点击事件：意见反馈、清除缓存、关于我们、退出登录
 */
public class Setting extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tvSet_logout)
    TextView tvSet_logout;//退出登录
    @Bind(R.id.tvSet_advice)
    TextView tvSet_advice;//意见反馈
    @Bind(R.id.tvSet_cache)
    TextView tvSet_cache;//清除缓存
    @Bind(R.id.tx_version)
    TextView tx_version;
    @Bind(R.id.log_out)//退出登录按钮
    LinearLayout log_out;
    @Bind(R.id.tvSet_aboutUs)
    TextView tvSet_aboutUs;//关于我们
    @Bind(R.id.play_button)
    SwitchCompat play_button;//Wifi播放
    @Bind(R.id.download_button)
    SwitchCompat download_button;//Wifi下载

    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so the
     * delayed hide of the loading indicator runs on that thread.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        MobclickAgent.onEvent(this, "page_mesz");
        // Must follow setContentView, because the binder looks views up in the inflated layout.
        // The listener calls below rely on these fields being non-null after this point.
        ButterKnife.bind(this);

        tvSet_advice.setOnClickListener(this);
        tvSet_cache.setOnClickListener(this);
        tvSet_aboutUs.setOnClickListener(this);
        tvSet_logout.setOnClickListener(this);
        // The back arrow has no annotated field, so it is looked up directly and gets its own
        // listener instead of going through onClick.
        ImageView ivSet_back = (ImageView) findViewById(R.id.ivSet_back);
        ivSet_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting.this.finish();
            }
        });
        tx_version.setText(getVersion());
        // The row is only ever made visible here, never hidden, so the layout's default visibility
        // decides what a user who is not logged in sees.
        if(Data.getInstance().isLogin){
            log_out.setVisibility(View.VISIBLE);
        }
        setBtnValue();
    }

    /**
     * Restores both switches first and attaches the listeners afterwards. Because setChecked runs
     * while no listener is set, the restore does not write back to preferences or send analytics
     * events.
     */
    private void setBtnValue() {
        // A missing key defaults to "yes", so both options start enabled on first run; any stored
        // value other than "yes" counts as off.
        if (SharedPreferencesUtils.getString(this, "play", "yes").equals("yes")) {
            play_button.setChecked(true);
        }else{
            play_button.setChecked(false);
        }
        if (SharedPreferencesUtils.getString(this, "download", "yes").equals("yes")) {
            download_button.setChecked(true);
        } else {
            download_button.setChecked(false);
        }
        play_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtils.put(Setting.this, "play", "yes");
                    MobclickAgent.onEvent(Setting.this, "Wifi_open");
                } else {
                    SharedPreferencesUtils.put(Setting.this, "play", "no");
                    MobclickAgent.onEvent(Setting.this, "Wifi_close");
                }
            }
        });
        download_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesUtils.put(Setting.this, "download", "yes");
                    MobclickAgent.onEvent(Setting.this, "WifiD_open");
                } else {
                    // Turning download off sends no analytics event, unlike turning the play
                    // switch off.
                    SharedPreferencesUtils.put(Setting.this, "download", "no");
                }
            }
        });
    }

    //获取当前版本号

    public String getVersion() {
        // Reads versionName of this app's own package. If the lookup throws, the screen shows
        // "1.0" instead.
        String ver;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            ver = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            ver = "1.0";
        }
        return ver;
    }

    @Override
    public void onClick(View view) {
        // Only the four entries registered in onCreate are routed here; any other id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.tvSet_cache:
                cache();
                break;
            case R.id.tvSet_advice:
                Intent intent = new Intent(Setting.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.tvSet_aboutUs:
                Intent about = new Intent(Setting.this, AboutUSActivity.class);
                startActivity(about);
                break;
            case R.id.tvSet_logout:
                loginout();
                break;
        }
    }

    /**
     * 退出登录的实现。
     * 退出登录就是把login状态改为false，取消自动登录，并以结果码333关闭本界面
     */
    private void loginout() {
        // The Quit event is sent as soon as the dialog opens, before the user confirms or cancels.
        MobclickAgent.onEvent(this, "Quit");
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否退出登录？");
        builder.setTitle(getString(R.string.EXIT_LOGIN));
        builder.setPositiveButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Data.getInstance().isLogin = false;
                // The flag is stored as the string "false", in the same string-valued style as the
                // "play" and "download" switches.
                SharedPreferencesUtils.put(Setting.this, "Auto", "false");
                // 333 reaches the activity that started this screen only if it was launched for a
                // result; finish delivers it.
                setResult(333);
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * 清除缓存的对话框，确认后显示加载提示4秒。
     */
    private void cache() {
        // The Clear event is sent when the dialog opens, whichever button is pressed afterwards.
        MobclickAgent.onEvent(this, "Clear");
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.Clear_All));
        builder.setTitle(getString(R.string.Reminder));
        builder.setPositiveButton(getString(R.string.Confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming shows the loading indicator; the runnable posted on handler hides it
                // 4000 ms later.
                SystemShowLoading.showLoading(Setting.this, "清空缓存中...");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemShowLoading.hiddenLoading();
                    }
                }, 4000);
            }
        });
        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate: the generated binder's unbind sets every bound view
        // field back to null.
        ButterKnife.unbind(this);
    }
}
