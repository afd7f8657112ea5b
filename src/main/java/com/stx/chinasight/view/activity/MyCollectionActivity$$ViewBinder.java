/*
 * Looks up the list, back image and edit text that MyCollectionActivity binds from the source,
 * casts each one and assigns it to the target; unbind sets all three fields to null.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    target.ivVideoD_back = finder.castView(view, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    view = finder.findRequiredView(source, R.id.tx_edit, "field 'tx_edit'");
    target.tx_edit = finder.castView(view, R.id.tx_edit, "field 'tx_edit'");
  }

  /**
   * Clears the target's view references so they are not used after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ivVideoD_back = null;
    target.tx_edit = null;
  }
}
