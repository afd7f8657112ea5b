/*
 * Finds the media list and its pull-to-refresh frame by id in the given view and stores them on
 * the fragment's bound fields, each through a required lookup; unbind sets both fields back to
 * null.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.view.chinasight.ListViewAuto;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FindMediaFragment$$ViewBinder<T extends FindMediaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvFindMedia, "field 'lvFindMedia'");
    target.lvFindMedia = finder.castView(view, R.id.lvFindMedia, "field 'lvFindMedia'");
    view = finder.findRequiredView(source, R.id.ptr_findMedia, "field 'ptr_findMedia'");
    target.ptr_findMedia = finder.castView(view, R.id.ptr_findMedia, "field 'ptr_findMedia'");
  }

  @Override public void unbind(T target) {
    target.lvFindMedia = null;
    target.ptr_findMedia = null;
  }
}
