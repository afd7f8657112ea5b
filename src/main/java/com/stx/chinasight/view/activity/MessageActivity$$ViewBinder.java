/*
 * Looks up the three views that MessageActivity binds from the given source, casts each one to its
 * field's type and stores it on the target; unbind sets the same three fields back to null.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the field named in the description string when the id is absent
    // from the source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.viewpager_find, "field 'viewpager_find'");
    target.viewpager_find = finder.castView(view, R.id.viewpager_find, "field 'viewpager_find'");
    view = finder.findRequiredView(source, R.id.tl_1, "field 'tl_1'");
    target.tl_1 = finder.castView(view, R.id.tl_1, "field 'tl_1'");
    view = finder.findRequiredView(source, R.id.ivSet_back, "field 'ivSet_back'");
    target.ivSet_back = finder.castView(view, R.id.ivSet_back, "field 'ivSet_back'");
  }

  @Override public void unbind(T target) {
    target.viewpager_find = null;
    target.tl_1 = null;
    target.ivSet_back = null;
  }
}
