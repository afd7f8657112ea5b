/*
 * Binds the list view and the pull-to-refresh frame of a MessageFragment layout to its listView
 * and ptr_myFrame fields, and each lookup fails when its id is absent. On unbind it sets both
 * fields back to null, so the fragment no longer holds those views.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ptr_myFrame, "field 'ptr_myFrame'");
    target.ptr_myFrame = finder.castView(view, R.id.ptr_myFrame, "field 'ptr_myFrame'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.ptr_myFrame = null;
  }
}
