/*
 * Declares no members; all its behavior is inherited from Umeng's WXCallbackActivity.
 */
package com.stx.chinasight.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
