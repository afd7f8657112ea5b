/*
 * Finds the list, back image and clean text that PlayHistoryActivity binds in the source, casts
 * each one to its field type and stores it on the target; unbind sets those three fields to null.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class PlayHistoryActivity$$ViewBinder<T extends PlayHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    target.ivVideoD_back = finder.castView(view, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    view = finder.findRequiredView(source, R.id.tx_clean, "field 'tx_clean'");
    target.tx_clean = finder.castView(view, R.id.tx_clean, "field 'tx_clean'");
  }

  /**
   * Releases all three view references held by the target.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.ivVideoD_back = null;
    target.tx_clean = null;
  }
}
