/*
 * Finds the two views a CityFragment needs in the given source, casts them and stores them in its
 * tableLayout and bannerView fields; unbind sets both fields back to null.
 */
package com.stx.chinasight.view.fragment;

import android.view.View;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import com.sivin.Banner;
import com.stx.chinasight.R;

public class CityFragment$$ViewBinder<T extends CityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView requires each id to be present in the source, and the quoted field name
    // labels that lookup.
    view = finder.findRequiredView(source, R.id.TableLayout01, "field 'tableLayout'");
    target.tableLayout = finder.castView(view, R.id.TableLayout01, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.bannerView, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.bannerView, "field 'bannerView'");
  }

  @Override public void unbind(T target) {
    target.tableLayout = null;
    target.bannerView = null;
  }
}
