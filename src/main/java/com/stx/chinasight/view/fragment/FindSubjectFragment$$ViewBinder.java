/*
 * Fills the subject fragment's list and pull-to-refresh fields from the views with matching ids in
 * the source, both as required lookups, and unbind clears the two references again so the fragment
 * stops holding those views.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;
import com.stx.chinasight.view.chinasight.ListViewAuto;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class FindSubjectFragment$$ViewBinder<T extends FindSubjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvFindSubject, "field 'lvFindSubject'");
    target.lvFindSubject = finder.castView(view, R.id.lvFindSubject, "field 'lvFindSubject'");
    view = finder.findRequiredView(source, R.id.ptr_findSubject, "field 'ptr_findSubject'");
    target.ptr_findSubject = finder.castView(view, R.id.ptr_findSubject, "field 'ptr_findSubject'");
  }

  @Override public void unbind(T target) {
    target.lvFindSubject = null;
    target.ptr_findSubject = null;
  }
}
