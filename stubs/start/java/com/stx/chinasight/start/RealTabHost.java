package com.stx.chinasight.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting for Robolectric (robolectric.properties): its default TabHost shadow keeps tabs in a
 * list and never adds the indicators to the TabWidget, which the home screen styles one by one.
 * These empty shadows put the real TabHost and TabSpec back.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
