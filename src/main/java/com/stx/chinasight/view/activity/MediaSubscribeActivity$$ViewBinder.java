/*
 * Finds the back button, the list view and the pull-to-refresh frame in source by resource id,
 * casts each to the type of its MediaSubscribeActivity field and assigns it, and unbind sets those
 * three fields back to null. A missing id stops binding with an error naming the field.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class MediaSubscribeActivity$$ViewBinder<T extends com.stx.chinasight.view.activity.MediaSubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    target.ivVideoD_back = finder.castView(view, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_mFrame, "field 'ptr_mFrame'");
    target.ptr_mFrame = finder.castView(view, R.id.ptr_mFrame, "field 'ptr_mFrame'");
  }

  @Override public void unbind(T target) {
    target.ivVideoD_back = null;
    target.listView = null;
    target.ptr_mFrame = null;
  }
}
