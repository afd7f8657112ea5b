/*
 * Binds the feedback screen's four views into FeedBackActivity's fields: the submit text, back
 * icon, and the contact and content fields. Each id is looked up with findRequiredView and cast
 * with castView, and unbind nulls the same four fields.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_submit, "field 'tx_submit'");
    target.tx_submit = finder.castView(view, R.id.tx_submit, "field 'tx_submit'");
    view = finder.findRequiredView(source, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    target.ivVideoD_back = finder.castView(view, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'et_contact'");
    target.et_contact = finder.castView(view, R.id.et_contact, "field 'et_contact'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
  }

  /**
   * FeedBackActivity.onDestroy reaches this through ButterKnife.unbind.
   */
  @Override
  public void unbind(T target) {
    target.tx_submit = null;
    target.ivVideoD_back = null;
    target.et_contact = null;
    target.et_content = null;
  }
}
