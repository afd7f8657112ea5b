/*
 * Binds the view with id container in an inflated layout to the container field of a HotFragment,
 * failing if the view is absent, and sets that field back to null on unbind.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class HotFragment$$ViewBinder<T extends HotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
