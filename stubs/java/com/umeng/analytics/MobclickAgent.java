package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library, which no registry serves: it takes the events and sends
 * nothing.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
