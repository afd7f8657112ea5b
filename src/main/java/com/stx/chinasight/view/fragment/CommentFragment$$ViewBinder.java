/*
 * Binds views for CommentFragment with ButterKnife. bind looks up the listView and ptr_myFrame
 * views by id in the given source, requiring both to be present, and casts them into the
 * fragment's fields. unbind sets both fields back to null.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.view.chinasight.ListViewAuto;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
