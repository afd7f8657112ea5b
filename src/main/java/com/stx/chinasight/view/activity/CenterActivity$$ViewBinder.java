/*
 * Connects a CenterActivity to its inflated views. bind looks up each view by resource ID in
 * source, stores eight of them in the target's fields, and gives eleven a click listener that
 * forwards to target.onClick. unbind later clears those eight fields. bind has to run before the
 * activity touches any bound field. unbind leaves the listeners in place, so clicks still reach
 * onClick after it.
 */
package com.stx.chinasight.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.stx.chinasight.R;

public class CenterActivity$$ViewBinder<T extends CenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup. Every view here is required, so a layout
   * missing any of these IDs makes findRequiredView fail with the quoted description instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivCenter_icon, "field 'ivCenter_icon' and method 'onClick'");
    target.ivCenter_icon = finder.castView(view, R.id.ivCenter_icon, "field 'ivCenter_icon'");
    // The debouncing listener lets only the first of rapid repeated clicks through, so a quick
    // double tap counts once. Every listener in this method calls the same onClick, which tells
    // the views apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCenter_login, "field 'tvCenter_login' and method 'onClick'");
    target.tvCenter_login = finder.castView(view, R.id.tvCenter_login, "field 'tvCenter_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name container and its underline are bound as fields only, with no listener; the
    // activity just toggles their visibility.
    view = finder.findRequiredView(source, R.id.layoutCenter_name, "field 'layoutCenter_name'");
    target.layoutCenter_name = finder.castView(view, R.id.layoutCenter_name, "field 'layoutCenter_name'");
    view = finder.findRequiredView(source, R.id.etCenter_name, "field 'etCenter_name' and method 'onClick'");
    target.etCenter_name = finder.castView(view, R.id.etCenter_name, "field 'etCenter_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivCenter_name, "field 'ivCenter_name' and method 'onClick'");
    target.ivCenter_name = finder.castView(view, R.id.ivCenter_name, "field 'ivCenter_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivCenter_nameCancle, "field 'ivCenter_nameCancle' and method 'onClick'");
    target.ivCenter_nameCancle = finder.castView(view, R.id.ivCenter_nameCancle, "field 'ivCenter_nameCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutCenter_nameLine, "field 'layoutCenter_nameLine'");
    target.layoutCenter_nameLine = finder.castView(view, R.id.layoutCenter_nameLine, "field 'layoutCenter_nameLine'");
    // red_point is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = view;
    // These six views get a click listener but no field, so the activity reaches them only through
    // onClick.
    view = finder.findRequiredView(source, R.id.ivCenter_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCenter_collect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCenter_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCenter_subscribe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCenter_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCenter_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the same eight fields that bind filled, so the activity stops holding those views.
   * Views that were never stored in fields need nothing here.
   */
  @Override public void unbind(T target) {
    target.ivCenter_icon = null;
    target.tvCenter_login = null;
    target.layoutCenter_name = null;
    target.etCenter_name = null;
    target.ivCenter_name = null;
    target.ivCenter_nameCancle = null;
    target.layoutCenter_nameLine = null;
    target.red_point = null;
  }
}
