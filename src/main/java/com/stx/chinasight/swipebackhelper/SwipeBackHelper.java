/*
 * A static map from Activity to its SwipeBackPage: onCreate adds it, onPostCreate wraps the
 * content and onDestroy removes it. onPostCreate needs the earlier onCreate, or get returns null.
 */
package com.stx.chinasight.swipebackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one SwipeBackPage per living activity.
 */
public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        pages.put(activity, new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        pages.get(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }
}
