/*
 * Binds views for DailyFragment with ButterKnife. bind looks up the lv_home and ptr views by id in
 * the given source, requiring both to be present, and casts them into lvHome and ptr. unbind sets
 * both fields back to null.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.view.chinasight.ListViewAuto;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DailyFragment$$ViewBinder<T extends DailyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_home, "field 'lvHome'");
    target.lvHome = finder.castView(view, R.id.lv_home, "field 'lvHome'");
    view = finder.findRequiredView(source, R.id.ptr, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.ptr, "field 'ptr'");
  }

  @Override public void unbind(T target) {
    target.lvHome = null;
    target.ptr = null;
  }
}
