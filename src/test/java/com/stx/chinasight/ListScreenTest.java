package com.stx.chinasight;

import android.view.View;
import android.widget.TabHost;

import com.stx.chinasight.base.Define;

import org.junit.After;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Shared steps of the list screens' tests. */
public abstract class ListScreenTest extends AppTestBase {

    private final int pageSize = Define.CountEveryPage;

    /** Puts back the page size that a test made smaller to page a short list. */
    @After
    public void restorePageSize() {
        Define.CountEveryPage = pageSize;
    }

    /** Pull to refresh; zero duration, as the header's scroller reposts itself and Robolectric's clock stands still while it runs. */
    protected static void refresh(View ptr) {
        ((PtrFrameLayout) ptr).setDurationToCloseHeader(0);
        ((PtrFrameLayout) ptr).autoRefresh();
        settle();
    }

    /** Taps home tab i; returns the home pager, which holds the tab's page. */
    protected static View homeTab(MainActivity main, int i) {
        click(((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(i));
        return main.findViewById(R.id.view_pager);
    }
}
