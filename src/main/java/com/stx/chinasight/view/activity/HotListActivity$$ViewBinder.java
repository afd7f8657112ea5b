/*
 * Connects HotListActivity to its layout. bind looks up the pull-to-refresh frame, the list and
 * the title text by resource id in the given source, casts each one and assigns it to the
 * activity's matching field. unbind clears those same three fields.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class HotListActivity$$ViewBinder<T extends com.stx.chinasight.view.activity.HotListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so a failed lookup can report which view was
    // missing.
    view = finder.findRequiredView(source, R.id.ptr_hotList, "field 'ptr_hotList'");
    target.ptr_hotList = finder.castView(view, R.id.ptr_hotList, "field 'ptr_hotList'");
    view = finder.findRequiredView(source, R.id.lv_hotList, "field 'lv_hotList'");
    target.lv_hotList = finder.castView(view, R.id.lv_hotList, "field 'lv_hotList'");
    view = finder.findRequiredView(source, R.id.tvHotList_title, "field 'tvHotList_title'");
    target.tvHotList_title = finder.castView(view, R.id.tvHotList_title, "field 'tvHotList_title'");
  }

  @Override public void unbind(T target) {
    target.ptr_hotList = null;
    target.lv_hotList = null;
    target.tvHotList_title = null;
  }
}
