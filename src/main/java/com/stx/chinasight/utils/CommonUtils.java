package com.stx.chinasight.utils;

import android.content.Context;

/**
 * App information.
 */
public class CommonUtils {

    // The app's versionName, or "" when the lookup fails.
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
