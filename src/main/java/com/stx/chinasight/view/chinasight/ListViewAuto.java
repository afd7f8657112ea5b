/*
 * Loads pages on demand by listening to its own scrolling. When the last adapter position is on
 * screen and at least one data row exists, the view marks itself busy and calls the listener; the
 * busy flag alone keeps it from firing again. Footers are remembered, so adding the same view
 * twice is ignored.
 */
package com.stx.chinasight.view.chinasight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView that asks for the next page when its last row shows. After firing it waits until
 * setRun(false); setRun(true) means there are no more pages. A footer is added only once.
 */
public class ListViewAuto extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreRefresh {
        void onRefreshBegin();
    }

    private OnLoadMoreRefresh onLoadMoreRefresh;
    private boolean run;
    private final List<View> footers = new ArrayList<>();

    public ListViewAuto(Context context) {
        this(context, null);
    }

    public ListViewAuto(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewAuto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    /** A null listener turns load-more off. */
    public void setOnLoadMoreRefresh(OnLoadMoreRefresh l) {
        onLoadMoreRefresh = l;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Headers and footers count in totalItemCount, so a list holding only a loading footer
        // gives 0 data rows and never fires.
        int dataRows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (onLoadMoreRefresh != null && !run && visibleItemCount > 0 && dataRows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call so that scroll events arriving while the page loads cannot fire
            // a second request; for example, first 10 plus visible 6 reaching total 16 fires once.
            run = true;
            onLoadMoreRefresh.onRefreshBegin();
        }
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        if (!footers.contains(v)) {
            footers.add(v);
            super.addFooterView(v, data, isSelectable);
        }
    }

    @Override
    public boolean removeFooterView(View v) {
        footers.remove(v);
        return super.removeFooterView(v);
    }
}
