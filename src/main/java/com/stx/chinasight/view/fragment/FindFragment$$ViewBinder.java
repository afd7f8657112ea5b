/*
 * Binds views for FindFragment with ButterKnife. bind looks up the viewpager_find and tl_1 views
 * by id in the given source, requiring both to be present, and casts them into the fragment's
 * fields. unbind sets both fields back to null.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.stx.chinasight.R;
import com.stx.chinasight.base.SuperViewPager;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_find, "field 'viewpager_find'");
    target.viewpager_find = finder.castView(view, R.id.viewpager_find, "field 'viewpager_find'");
    view = finder.findRequiredView(source, R.id.tl_1, "field 'tl_1'");
    target.tl_1 = finder.castView(view, R.id.tl_1, "field 'tl_1'");
  }

  @Override public void unbind(T target) {
    target.viewpager_find = null;
    target.tl_1 = null;
  }
}
