/*
 * Fills the eight annotated widget fields of a Setting screen from its view hierarchy and clears
 * them again. bind looks up each view by resource id through the Finder, then casts it to the
 * field's type. The description string is what ButterKnife reports if a required view is missing.
 * unbind sets the same eight fields to null so the activity stops holding its views. Setting
 * triggers bind from onCreate through ButterKnife.bind and unbind from onDestroy.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

/**
 * 为Setting界面绑定和解绑注解的控件。
 */
public class Setting$$ViewBinder<T extends Setting> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookup and cast alternate through the one reused view variable. The source must already
   * contain the inflated layout, so binding has to happen after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSet_logout, "field 'tvSet_logout'");
    target.tvSet_logout = finder.castView(view, R.id.tvSet_logout, "field 'tvSet_logout'");
    view = finder.findRequiredView(source, R.id.tvSet_advice, "field 'tvSet_advice'");
    target.tvSet_advice = finder.castView(view, R.id.tvSet_advice, "field 'tvSet_advice'");
    view = finder.findRequiredView(source, R.id.tvSet_cache, "field 'tvSet_cache'");
    target.tvSet_cache = finder.castView(view, R.id.tvSet_cache, "field 'tvSet_cache'");
    view = finder.findRequiredView(source, R.id.tx_version, "field 'tx_version'");
    target.tx_version = finder.castView(view, R.id.tx_version, "field 'tx_version'");
    view = finder.findRequiredView(source, R.id.log_out, "field 'log_out'");
    target.log_out = finder.castView(view, R.id.log_out, "field 'log_out'");
    view = finder.findRequiredView(source, R.id.tvSet_aboutUs, "field 'tvSet_aboutUs'");
    target.tvSet_aboutUs = finder.castView(view, R.id.tvSet_aboutUs, "field 'tvSet_aboutUs'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'play_button'");
    target.play_button = finder.castView(view, R.id.play_button, "field 'play_button'");
    view = finder.findRequiredView(source, R.id.download_button, "field 'download_button'");
    target.download_button = finder.castView(view, R.id.download_button, "field 'download_button'");
  }

  /**
   * Only the field references are dropped; listeners already set on the views stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.tvSet_logout = null;
    target.tvSet_advice = null;
    target.tvSet_cache = null;
    target.tx_version = null;
    target.log_out = null;
    target.tvSet_aboutUs = null;
    target.play_button = null;
    target.download_button = null;
  }
}
