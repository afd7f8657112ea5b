/*
 * Looks up each of the six MediaListActivity view fields by resource id in source, casts the view
 * to the field's declared type and assigns it, and unbind sets the same six fields back to null.
 * Every lookup uses findRequiredView, so a missing id stops binding, and the quoted field name is
 * the text ButterKnife puts in that error.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class MediaListActivity$$ViewBinder<T extends com.stx.chinasight.view.activity.MediaListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_mediaList, "field 'ptr_mediaList'");
    // castView's return type is inferred from the field being assigned, so a view whose class does
    // not match the field's type fails here rather than later in the activity.
    target.ptr_mediaList = finder.castView(view, R.id.ptr_mediaList, "field 'ptr_mediaList'");
    view = finder.findRequiredView(source, R.id.lv_mediaList, "field 'lv_mediaList'");
    target.lv_mediaList = finder.castView(view, R.id.lv_mediaList, "field 'lv_mediaList'");
    view = finder.findRequiredView(source, R.id.layoutMediaList_title, "field 'layoutMediaList_title'");
    target.layoutMediaList_title = finder.castView(view, R.id.layoutMediaList_title, "field 'layoutMediaList_title'");
    view = finder.findRequiredView(source, R.id.tvMediaList_title, "field 'tvMediaList_title'");
    target.tvMediaList_title = finder.castView(view, R.id.tvMediaList_title, "field 'tvMediaList_title'");
    view = finder.findRequiredView(source, R.id.ivMediaList_title, "field 'ivMediaList_title'");
    target.ivMediaList_title = finder.castView(view, R.id.ivMediaList_title, "field 'ivMediaList_title'");
    view = finder.findRequiredView(source, R.id.tvMediaList_subscribe, "field 'tvMediaList_subscribe'");
    target.tvMediaList_subscribe = finder.castView(view, R.id.tvMediaList_subscribe, "field 'tvMediaList_subscribe'");
  }

  @Override public void unbind(T target) {
    target.ptr_mediaList = null;
    target.lv_mediaList = null;
    target.layoutMediaList_title = null;
    target.tvMediaList_title = null;
    target.ivMediaList_title = null;
    target.tvMediaList_subscribe = null;
  }
}
