/*
 * Splash screen. onCreate starts four things together: the start-up ad request, the message and
 * comment time check, recording the screen size, and any saved auto-login. After 2.5 s it either
 * shows the ad with a countdown or fades in the default image, then opens MainActivity. hasAd and
 * adMap are written by the ad callback and read once by that delayed runnable, so the ad is shown
 * only if its response arrived in time. hasJumped keeps the countdown's finish from opening
 * MainActivity again after a click, and isAdClicked decides whether adMap is passed along. A
 * successful login fills the Data singleton and re-runs the time check with the new token.
 */
package com.stx.chinasight.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.stx.chinasight.Loading.CountDownView;
import com.stx.chinasight.MainActivity;
import com.stx.chinasight.R;
import com.stx.chinasight.base.Data;
import com.stx.chinasight.base.Define;
import com.stx.chinasight.utils.CommonUtils;
import com.stx.chinasight.utils.DateUtils;
import com.stx.chinasight.utils.HttpAddress;
import com.stx.chinasight.utils.JsonUtils;
import com.stx.chinasight.utils.OkHttp3Utils;
import com.stx.chinasight.utils.SharedPreferencesUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity {

	private ImageView ivLaunch_image;
	/**
	 * The base delay in milliseconds. The screen waits 2000 + 500 ms before choosing a path.
	 * Without an ad, the fade lasts 2000 ms and MainActivity opens 2000 + 1000 ms after the fade
	 * starts, about 5.5 s in total.
	 */
	public static final int ANIMATION_TIME = 2000;
	private FrameLayout layoutLaunch_text;
	/**
	 * Set by the ad callback but read only once, when the delayed runnable fires.
	 */
	private boolean hasAd = false;// 是否有广告页图片
	/**
	 * Replaced by the parsed "adInfo" object, whose "img" and "adSec" values are read later.
	 */
	private Map adMap = new HashMap();// 广告页面信息
	private CountDownView countDownView;
	private Context context;
	private FrameLayout real_frame;
	/**
	 * Set by either click, so onFinishCount does not open MainActivity a second time.
	 */
	private boolean hasJumped = false; // 是否已通过点击跳转
	/**
	 * True only for a click on the ad frame. The skip click sets it to false so no ad data is
	 * passed on.
	 */
	private boolean isAdClicked = false; // 如果true广告

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 默认全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_launch);
		context = LaunchActivity.this;

		ivLaunch_image = (ImageView) findViewById(R.id.ivLaunch_image);
		layoutLaunch_text = (FrameLayout) findViewById(R.id.layoutLaunch_text);
		countDownView = (CountDownView) findViewById(R.id.countDownView);
		real_frame = (FrameLayout) findViewById(R.id.real_frame);

		// These run concurrently, and their callbacks may arrive in any order. This first time
		// check uses whatever token Data already holds.
		getAdinfo();// 请求服务器广告页信息
		getTimeCompTime();// 比较消息时间，评论时间
		init();// 获取手机长，宽
		loginAuto();

		// 2.5秒后显示广告倒计时或播放渐显动画，随后跳转
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ivLaunch_image.setVisibility(View.VISIBLE);
				if (hasAd) {
					layoutLaunch_text.setVisibility(View.INVISIBLE);
					real_frame.setVisibility(View.VISIBLE);
					countDownView.setVisibility(View.VISIBLE);
					// adSec is parsed as an int for the countdown. A non-numeric value makes the
					// Integer constructor throw NumberFormatException.
					int time = new Integer(adMap.get("adSec").toString())
							.intValue();
					countDownView.setTime(time);
					countDownView.start();
					countDownView
							.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {

								@Override
								public void onStartCount() {

								}

								@Override
								public void onFinishCount() {
									// Skips the jump if the user already left through the skip or
									// ad click.
									if (!hasJumped) {
										gotoMainAc();
									}
								}
							});

				} else {
					// Fades from 10% to full opacity over 2000 ms. setFillAfter keeps the image
					// fully opaque after the animation ends.
					AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
					animation.setDuration(ANIMATION_TIME);
					animation.setFillAfter(true);
					ivLaunch_image.startAnimation(animation);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							gotoMainAc();

						}
					}, ANIMATION_TIME + 1000);
				}

			}
		}, ANIMATION_TIME + 500);

		// The countdown view doubles as the skip button.
		countDownView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hasJumped = true;
				isAdClicked = false;
				gotoMainAc();//点击跳过直接进入首页
				
			}
		});

	}

	// 启动MainAc
	private void gotoMainAc() {
		if (isFinishing()) {// 已按返回键离开启动页，不再打开首页
			return;
		}
		Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
		// MainActivity receives the ad details only when the user clicked the ad itself.
		if (adMap != null && isAdClicked) {
			intent.putExtra("adMap", (Serializable) adMap);
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_in);
	}

	private void init() {
		// 获取手机长宽
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		Data.getInstance().mWidth = width;
		Data.getInstance().mHeight = height;

	}

	// 获取广告信息
	private void getAdinfo() {
		Map<String, String> parms = new HashMap<>();
		String version = CommonUtils.getVersionName(this);
		parms.put("version", version);

		OkHttp3Utils.getmInstance(this).doGet(HttpAddress.getStartAdInfo,
				parms, new OkHttp3Utils.NetCallback() {

					@Override
					public void onSuccess(int code, String content) {
						if (isDestroyed()) {// 启动页已关闭，不再显示广告
							return;
						}
						// Code 100 means an ad exists. Any other code leaves hasAd false, so the
						// default fade path runs.
						JSONObject jsobj = JsonUtils.getRow(content);
						try {
							int res = jsobj.getInt("code");
							if (res == 100) {
								hasAd = true;
								adMap = JsonUtils.parseJson(jsobj
										.getJSONObject("adInfo"));
								// The image URL is Define.BASEURLIMGAGE followed by the ad's img
								// path.
								String img = Define.BASEURLIMGAGE
										+ adMap.get("img").toString();
								Glide.with(LaunchActivity.this).load(img)
										.into(ivLaunch_image);

								// The ad frame becomes clickable only once an ad has been
								// received.
								real_frame.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										hasJumped = true;
										isAdClicked = true;
										gotoMainAc();

									}
								});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int code, String msg) {

					}

				});
	}

	// 自动登录
	private void loginAuto() {

		// Both flags are stored as the strings "true" or "false" and default to "false". Auto
		// "true" with thirdLogin "false" runs nomalLogin, both "true" runs thirdLogin, and Auto
		// "false" skips login.
		String Auto = SharedPreferencesUtils.getString(this, "Auto", "false");
		String thirdLogin = SharedPreferencesUtils.getString(this,
				"thirdLogin", "false");
		// 用户名密默认login接口
		if (Auto.equals("true") && thirdLogin.equals("false")) {
			nomalLogin();
		}
		// 第三方登录默认thirdPartyLogin接口
		if (Auto.equals("true") && thirdLogin.equals("true")) {
			thirdLogin();
		}
	}

	private void nomalLogin() {
		Map<String, String> parms = new HashMap<>();
		final String loginName = SharedPreferencesUtils.getString(this,
				"loginName", "");
		final String pwd = SharedPreferencesUtils.getString(this, "pwd", "");
		parms.put("loginName", loginName);
		parms.put("pwd", pwd);
		parms.put("language", Define.language);

		OkHttp3Utils.getmInstance(this).doGet(HttpAddress.login, parms,
				new OkHttp3Utils.NetCallback() {

					@Override
					public void onSuccess(int code, String content) {
						JSONObject jsobj = JsonUtils.getRow(content);
						try {
							int res = jsobj.getInt("code");
							// Only code 100 updates Data and the saved preferences. Saving
							// thirdLogin as "false" keeps the next launch on this
							// username-and-password path.
							if (res == 100) {
								String userName = jsobj.getString("userName");
								String token = jsobj.getString("token");
								String userId = jsobj.getString("userId");
								String icon = jsobj.getString("icon");
								// Registers the userId as the JPush alias for this device.
								setAlias(userId);

								Data.getInstance().isLogin = true;
								Data.getInstance().userName = userName;
								Data.getInstance().userId = userId;
								Data.getInstance().token = token;
								Data.getInstance().icon = icon;
								getTimeCompTime();// 登录后以token重新比较
								SharedPreferencesUtils.put(context, "pwd", pwd);
								SharedPreferencesUtils.put(context,
										"loginName", loginName);
								SharedPreferencesUtils.put(context,
										"thirdLogin", "false");
								SharedPreferencesUtils.put(context, "Auto",
										"true");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int code, String msg) {

					}
				});

	}

	/* 第三方登录 */
	private void thirdLogin() {
		Map<String, String> parms = new HashMap<>();
		final String loginType = SharedPreferencesUtils.getString(this,
				"loginType", "");
		final String uid = SharedPreferencesUtils.getString(this, "uid", "");
		final String userName = SharedPreferencesUtils.getString(this,
				"userName", "");
		final String iconPath = SharedPreferencesUtils.getString(this,
				"iconPath", "");
		parms.put("type", loginType);
		parms.put("UID", uid);
		parms.put("userName", userName);
		parms.put("iconPath", iconPath);
		
		// area is "1" by default and "2" only when Define.language is "en".
		String area = "1";
		if (Define.language.equals("en")) {
			area = "2";
		}
		
		
		parms.put("area", area);

		OkHttp3Utils.getmInstance(context).doGet(HttpAddress.thirdPartyLogin,
				parms, new OkHttp3Utils.NetCallback() {

					@Override
					public void onSuccess(int code, String content) {
						JSONObject jsobj = JsonUtils.getRow(content);
						try {
							String msg = jsobj.optString("msg");
							int res = jsobj.getInt("code");
							if (res == 100) {
								String userName = jsobj.getString("userName");
								String token = jsobj.getString("token");
								String userId = jsobj.getString("userId");
								String icon = jsobj.getString("icon");

								setAlias(userId);
								Data.getInstance().isLogin = true;
								Data.getInstance().userName = userName;
								Data.getInstance().userId = userId;
								Data.getInstance().token = token;
								Data.getInstance().icon = icon;
								getTimeCompTime();// 登录后以token重新比较
								SharedPreferencesUtils.put(context,
										"loginType", loginType);
								SharedPreferencesUtils
										.put(context, "uid", uid);
								SharedPreferencesUtils.put(context,
										"userName", userName);
								SharedPreferencesUtils.put(context, "iconPath",
										iconPath);
								// Saving thirdLogin as "true" sends the next auto-login through
								// this third-party path with the saved type, UID, name and icon.
								SharedPreferencesUtils.put(context,
										"thirdLogin", "true");
								SharedPreferencesUtils.put(context, "Auto",
										"true");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int code, String msg) {

					}
				});
	}

	// 设置别名
	private void setAlias(String alias) {
		JPushInterface.setAlias(context, alias, mTagsCallback);
	}

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// 极光推送设置别名
		}
	};

	private void getTimeCompTime() {
		Map<String, String> parms = new HashMap<>();
		// On the first call, before any auto-login completes, the token may not be set yet. That
		// is why the login callbacks repeat this request.
		parms.put("token", Data.getInstance().token);
		String messTime = SharedPreferencesUtils.getString(this,
				"messageTime", "");
		String commTime = SharedPreferencesUtils.getString(this,
				"commentTime", "");

		// When no time has been saved yet, DateUtils' default date-time string is sent instead.
		if (messTime.isEmpty()) {
			messTime = DateUtils.getDefaultStringDateTime();
		}
		if (commTime.isEmpty()) {
			commTime = DateUtils.getDefaultStringDateTime();
		}

		parms.put("messTime", messTime);
		parms.put("commTime", commTime);

		OkHttp3Utils.getmInstance(this).doGet(HttpAddress.getTimeCompTime,
				parms, new OkHttp3Utils.NetCallback() {

					@Override
					public void onSuccess(int code, String content) {
						JSONObject jsobj = JsonUtils.getRow(content);
						Map map = JsonUtils.parseJson(jsobj);
						int codeMess = new Integer(map.get("codeMess")
								.toString());
						// Code 100 sets the flag to true and 101 sets it to false. Any other code
						// leaves the previous value in Data.
						if (codeMess == 101) {
							Data.getInstance().MessageCode = false;
						}
						if (codeMess == 100) {
							Data.getInstance().MessageCode = true;
						}
						int codeComm = new Integer(map.get("codeComm")
								.toString());
						if (codeComm == 101) {
							Data.getInstance().CommentCode = false;
						}
						if (codeComm == 100) {
							Data.getInstance().CommentCode = true;
						}
					}

					@Override
					public void onFailure(int code, String msg) {

					}

				});

	}

}
