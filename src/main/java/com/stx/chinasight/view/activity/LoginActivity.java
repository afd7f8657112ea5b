/*
 * Signs a user in or registers them with a phone number or email and a password, or signs them in
 * through a social platform account. Taps arrive in onClick. For the password paths, checkText
 * validates the input before downLoadLogin sends it. For the platform paths, UMShareAPI fetches
 * profile data, which umAuthListener passes to the four-argument thirdLogin. Both server paths
 * treat response code 100 as success: they fill the shared Data instance, register a push alias,
 * save login details in SharedPreferences, then call setResult(1) and finish. The isAgreed flag,
 * toggled by the agreement image, gates only the password paths.
 */
package com.stx.chinasight.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.stx.chinasight.Loading.SystemShowLoading;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.DensityUtil;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;
import com.stx.chinasight.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * These are filled when ButterKnife.bind runs in onCreate and stay null until then.
     */
    @Bind(R.id.etLogin_tel) EditText etLogin_tel;
    @Bind(R.id.etLogin_pwd) EditText etLogin_pwd;
    @Bind(R.id.ivLogin_agreement) ImageView ivLogin_agreement;
    private Context context;
    /**
     * Starts true, matching the checked image state; checkText refuses to send credentials while
     * it is false.
     */
    private boolean isAgreed = true;// 协议
    /**
     * Assigned only when a platform button is tapped, in thirdLogin(SHARE_MEDIA), and used by
     * onActivityResult to hand platform results back to the share SDK.
     */
    private UMShareAPI mShareAPI;
    private InputMethodManager imm;// 软键盘管理类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        context = LoginActivity.this;
        MobclickAgent.onEvent(context, "page_denglu");
        // Kept so that both success callbacks can hide the keyboard before the screen closes.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @OnClick({R.id.ivLogin_back, R.id.tvLogin_login, R.id.tvLogin_regist, R.id.ivLogin_agreement, R.id.tvLogin_agreement, R.id.tvLogin_more, R.id.ivLogin_qq, R.id.ivLogin_weixin, R.id.ivLogin_sina})
    public void onClick(View view) {
        // Each switch has a single case, so a given view id matches at most one of them and the
        // order of the switches does not matter.
        switch (view.getId()) {
            case R.id.ivLogin_back:
                finish();
                break;
        }
        switch (view.getId()) {
            case R.id.tvLogin_login:
                // A value of 1 selects the login address in checkText and 2 selects the
                // registration address; both share the same validation.
                checkText(1);
                break;
        }
        switch (view.getId()) {
            case R.id.tvLogin_regist:
                checkText(2);
                break;
        }
        switch (view.getId()) {
            case R.id.ivLogin_agreement:
                // Toggles the flag and the image together. The check_box02 image means agreed, so
                // a tap while agreed shows check_box01 and sets the flag to false.
                if (isAgreed) {
                    ivLogin_agreement.setImageResource(R.drawable.check_box01);
                    isAgreed = false;
                } else {
                    ivLogin_agreement.setImageResource(R.drawable.check_box02);
                    isAgreed = true;
                }
                break;
        }
        switch (view.getId()) {
            case R.id.tvLogin_agreement:
                Intent intenAgreed = new Intent(this, AgreementActivity.class);
                startActivity(intenAgreed);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                break;
        }
        switch (view.getId()) {
            case R.id.tvLogin_more:// 更多
                showThirdDialog();
                break;
        }
        switch (view.getId()) {
            case R.id.ivLogin_qq:// QQ登录
                thirdLogin(SHARE_MEDIA.QQ);
                break;
        }
        switch (view.getId()) {
            case R.id.ivLogin_weixin:// 微信登录
                thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
        }
        switch (view.getId()) {
            case R.id.ivLogin_sina:// 新浪微博登录
                thirdLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * Receives the profile map from getPlatformInfo and maps each platform's keys onto one server
     * call. The uid key differs by platform (unionid for WeChat, id for Facebook), and the type
     * string passed on is what the server receives. Platforms not listed here, as well as errors
     * and cancellations, produce no request and no message.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                String userName = data.get("screen_name").toString(); // 名字
                String uid = data.get("uid").toString();// 第三方id
                String iconPath = data.get("profile_image_url").toString();// 头像
                thirdLogin("QQ", uid, userName, iconPath);// 登录
            }
            if (platform == SHARE_MEDIA.WEIXIN) {
                String userName = data.get("screen_name").toString(); // 名字
                String uid = data.get("unionid").toString();// 第三方id
                String iconPath = data.get("profile_image_url").toString();// 头像
                thirdLogin("weChat", uid, userName, iconPath);// 登录
            }
            if (platform == SHARE_MEDIA.FACEBOOK) {
                String userName = data.get("name").toString(); // 名字
                String uid = data.get("id").toString();// 第三方id
                String iconPath = data.get("profilePictureUri").toString();// 头像
                thirdLogin("facebook", uid, userName, iconPath);// 登录
            }
            if (platform == SHARE_MEDIA.TWITTER) {
                String userName = data.get("username").toString(); // 名字
                String uid = data.get("uid").toString();// 第三方id
                // No avatar key is read for Twitter, so an empty path is sent.
                String iconPath = "";// 头像
                thirdLogin("twitter", uid, userName, iconPath);// 登录
            }
            if (platform == SHARE_MEDIA.SINA) {
                String userName = data.get("screen_name").toString(); // 名字
                String uid = data.get("uid").toString();// 第三方id
                String iconPath = "";// 头像
                // Sina's avatar is read only when the key is present; otherwise the path stays
                // empty.
                if (data.get("profile_image_url") == null) {
                    iconPath = "";
                } else {
                    iconPath = data.get("profile_image_url").toString();
                }
                thirdLogin("sina", uid, userName, iconPath);// 登录
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };


    /**
     * Starts the platform flow only when that platform's client app is reported as installed.
     * Otherwise a toast asks the user to install it, and nothing else happens.
     */
    private void thirdLogin(SHARE_MEDIA plat) {
        mShareAPI = UMShareAPI.get(context);
        if (mShareAPI.isInstall(LoginActivity.this, plat)) {
            mShareAPI.getPlatformInfo(LoginActivity.this, plat, umAuthListener);
        } else {
            Toast.makeText(LoginActivity.this, "请先安装客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the platform identity to the third-party login address. Unlike downLoadLogin, it sends
     * area instead of language. On success it stores the platform type and uid rather than a
     * password, and marks thirdLogin as "true".
     */
    private void thirdLogin(final String type, final String uid, final String userName, final String iconPath) {
        Map<String, String> parms = new HashMap<>();
        parms.put("type", type);
        parms.put("UID", uid);
        parms.put("userName", userName);
        parms.put("iconPath", iconPath);
        // area is "2" only when Define.language is exactly "en"; any other value, for example
        // "zh", leaves it at "1".
        String area = "1";
        if (Define.language.equals("en")) {
            area = "2";
        }
        parms.put("area", area);
        // Both callbacks hide the loading indicator first, so it clears whether the request fails
        // or gets an answer.
        SystemShowLoading.showLoading(context, getString(R.string.Read_data));
        OkHttp3Utils.getmInstance(context).doGet(HttpAddress.thirdPartyLogin, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                SystemShowLoading.hiddenLoading();
                ToastUtil.showToast(context, getString(R.string.Network_exception));
            }

            @Override
            public void onSuccess(int code, String content) {
                SystemShowLoading.hiddenLoading();
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    // Reading msg with optString means a missing key gives an empty string instead
                    // of throwing; msg is shown only when code is not 100.
                    String msg = jsobj.optString("msg");
                    // getInt and the getString calls below throw JSONException if a key is
                    // missing, which skips every state change below and jumps to the catch.
                    if (jsobj.getInt("code") == 100) {
                        String userName = jsobj.getString("userName");
                        String token = jsobj.getString("token");
                        String userId = jsobj.getString("userId");
                        String icon = jsobj.getString("icon");
                        setAlias(userId);// 别名

                        // Session fields go into the shared Data instance, and isSubscribe is set
                        // to true on every successful login.
                        Data.getInstance().isLogin = true;
                        Data.getInstance().userName = userName;
                        Data.getInstance().userId = userId;
                        Data.getInstance().token = token;
                        Data.getInstance().icon = icon;
                        Data.getInstance().isSubscribe = true;

                        // These keys record how the user signed in: type and uid here, versus
                        // loginName and pwd in downLoadLogin, with thirdLogin telling the two
                        // apart.
                        SharedPreferencesUtils.put(context, "loginType", type);
                        SharedPreferencesUtils.put(context, "uid", uid);
                        SharedPreferencesUtils.put(context, "userName", userName);
                        SharedPreferencesUtils.put(context, "iconPath", iconPath);
                        SharedPreferencesUtils.put(context, "thirdLogin", "true");
                        SharedPreferencesUtils.put(context, "Auto", "true");

                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(etLogin_tel.getWindowToken(), 0);
                        // Result code 1 reports a successful sign-in to the activity that started
                        // this one; the overridden finish adds the exit animation.
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 别名
    private void setAlias(String alias) {
        // Registers the server's userId as the push alias; the callback does nothing with the
        // result.
        JPushInterface.setAlias(context, alias, mTagsCallback);
    }

    // 别名回调
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share SDK can complete the platform authorization
        // started by getPlatformInfo.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validates in order and stops at the first problem with a toast: empty identifier, bad email,
     * wrong phone length, empty password, then agreement not accepted. For example, "13800000000"
     * has no @ and has 11 characters, so it passes, while "user@" is sent to DensityUtil.isEmail
     * instead.
     */
    private void checkText(int checkType) {
        String tel = etLogin_tel.getText().toString();
        if (tel.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // Any @ makes the input count as an email. Otherwise only the length is checked, so
            // any 11 characters pass.
            if (tel.indexOf("@") != -1) {// 邮箱地址
                if (!DensityUtil.isEmail(tel)) {
                    Toast.makeText(this, "邮箱号码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {// 手机号码
                if (tel.length() != 11) {
                    Toast.makeText(this, "手机号码有误", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String pwd = etLogin_pwd.getText().toString();
            if (pwd.equals("")) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                // A checkType other than 1 or 2 passes validation but sends nothing.
                if (isAgreed) {
                    if (checkType == 1) {
                        downLoadLogin(HttpAddress.login, tel, pwd);
                    }
                    if (checkType == 2) {
                        downLoadLogin(HttpAddress.reg, tel, pwd);
                    }
                } else {
                    Toast.makeText(this, "请阅读用户协议", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends loginName, pwd and language to the given address and applies the same success handling
     * as the third-party path. It saves the password and identifier in SharedPreferences and sets
     * thirdLogin to "false".
     */
    private void downLoadLogin(String url, final String tel, final String pwd) {
        Map<String, String> parms = new HashMap<>();
        parms.put("loginName", tel);
        parms.put("pwd", pwd);
        parms.put("language", Define.language);
        SystemShowLoading.showLoading(context, getString(R.string.Read_data));
        OkHttp3Utils.getmInstance(context).doGet(url, parms, new OkHttp3Utils.NetCallback() {
            @Override
            public void onFailure(int code, String msg) {
                SystemShowLoading.hiddenLoading();
                ToastUtil.showToast(context, getString(R.string.Network_exception));
            }

            @Override
            public void onSuccess(int code, String content) {
                SystemShowLoading.hiddenLoading();
                JSONObject jsobj = JsonUtils.getRow(content);
                try {
                    if (jsobj.getInt("code") == 100) {
                        String userName = jsobj.getString("userName");
                        String token = jsobj.getString("token");
                        String userId = jsobj.getString("userId");
                        String icon = jsobj.getString("icon");

                        Data.getInstance().isLogin = true;
                        Data.getInstance().userName = userName;
                        Data.getInstance().userId = userId;
                        Data.getInstance().token = token;
                        Data.getInstance().icon = icon;
                        Data.getInstance().isSubscribe = true;

                        JPushInterface.setAlias(context, userId, mTagsCallback);
                        SharedPreferencesUtils.put(context, "pwd", pwd);
                        SharedPreferencesUtils.put(context, "loginName", tel);
                        SharedPreferencesUtils.put(context, "thirdLogin", "false");
                        SharedPreferencesUtils.put(context, "Auto", "true");

                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(etLogin_tel.getWindowToken(), 0);
                        setResult(1);
                        finish();
                    } else {
                        // Here msg is read with getString, so a failure response without msg ends
                        // in the catch and no toast is shown.
                        String msg = jsobj.getString("msg");
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a bottom-anchored, full-width dialog offering Facebook and Twitter sign-in. The
     * content view is set on the window after show(), because showing the AlertDialog installs its
     * own content, which would replace an earlier one. The buttons are then found through
     * window.findViewById.
     */
    private void showThirdDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.alertdialog_more);
        // setLayout then fixes the width to match the parent and the height to wrap the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);// 添加动画

        TextView tvMore_face = (TextView) window.findViewById(R.id.tvMore_face);
        TextView tvMore_twitter = (TextView) window.findViewById(R.id.tvMore_twitter);
        TextView tvMore_cancel = (TextView) window.findViewById(R.id.tvMore_cancel);

        tvMore_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the dialog before starting its platform flow.
                dialog.cancel();
                thirdLogin(SHARE_MEDIA.FACEBOOK);
            }
        });
        tvMore_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                thirdLogin(SHARE_MEDIA.TWITTER);
            }
        });
        tvMore_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies on every finish path, including back and successful sign-in: no enter animation,
        // and out_to_down for this screen leaving.
        overridePendingTransition(0, R.anim.out_to_down);
    }
}
