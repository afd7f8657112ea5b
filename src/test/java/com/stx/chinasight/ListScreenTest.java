package com.stx.chinasight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.stx.chinasight.base.Data;
import com.stx.chinasight.utils.HttpAddress;

import java.io.InputStream;
import java.net.URL;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

/** Shared steps of the list screens' tests. */
public abstract class ListScreenTest extends AppTestBase {

    /** Seed user u2, who follows no media. */
    protected static final String U2 = "8d3e6a0b4c7f41d29e5a1b8c3f6d0e27";

    protected static View row(ListView lv, int pos) {
        lv.setSelection(pos);
        settle();
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** Pull to refresh; zero duration, as the header's scroller reposts itself and Robolectric's clock stands still while it runs. */
    protected static void refresh(View ptr) {
        ((PtrFrameLayout) ptr).setDurationToCloseHeader(0);
        ((PtrFrameLayout) ptr).autoRefresh();
        settle();
    }

    /** Clicks v and returns the screen it started, checking its class. */
    protected static Intent tap(Activity from, View v, Class<?> screen) {
        v.performClick();
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps home tab i; returns the home pager, which holds the tab's page. */
    protected static View homeTab(MainActivity main, int i) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(i).performClick();
        settle();
        return main.findViewById(R.id.view_pager);
    }

    protected static void loggedInAs(String token) {
        Data.getInstance().isLogin = true;
        Data.getInstance().token = token;
    }

    protected static String subscriptionsOf(String token) throws Exception {
        try (InputStream in = new URL(HttpAddress.getMediaSubscribe + "pageNum=1&pageSize=10&token=" + token).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    protected static View child(View group, int id, int i) {
        return ((ViewGroup) group.findViewById(id)).getChildAt(i);
    }
}
