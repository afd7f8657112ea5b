package com.stx.chinasight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.stx.chinasight.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.ivHome_left, "field 'ivHome_left'");
    target.ivHome_left = finder.castView(view, R.id.ivHome_left, "field 'ivHome_left'");
    view = finder.findRequiredView(source, R.id.ivHome_right, "field 'ivHome_right'");
    target.ivHome_right = finder.castView(view, R.id.ivHome_right, "field 'ivHome_right'");
    view = finder.findRequiredView(source, R.id.tvHome_title, "field 'tvHome_title'");
    target.tvHome_title = finder.castView(view, R.id.tvHome_title, "field 'tvHome_title'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    // red_point is a plain View, so no cast is needed.
    target.red_point = view;
  }

  @Override
  public void unbind(T target) {
    // Drops all bound view references.
    target.ivHome_left = null;
    target.ivHome_right = null;
    target.tvHome_title = null;
    target.red_point = null;
  }
}
