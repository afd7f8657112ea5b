package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the share and sign-in library, which no registry serves: no platform client is
 * ever installed, so the app shows its own "install the client first" message.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    // No client to sign in with: the sign-in is cancelled.
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onCancel(platform, 0);
    }

    // No client ever answers, so there is no result to pass on.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
