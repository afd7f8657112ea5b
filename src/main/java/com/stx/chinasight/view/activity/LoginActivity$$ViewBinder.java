/*
 * Connects LoginActivity's layout to its fields and its click handler. bind looks up each view by
 * id in the source and stores three of them in the activity's fields. It also attaches a
 * debouncing listener to nine views, and each listener forwards the tap to target.onClick. unbind
 * clears the same three fields, so it belongs after bind, once the views are no longer needed.
 */
package com.stx.chinasight.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.stx.chinasight.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.etLogin_tel, "field 'etLogin_tel'");
    target.etLogin_tel = finder.castView(view, R.id.etLogin_tel, "field 'etLogin_tel'");
    view = finder.findRequiredView(source, R.id.etLogin_pwd, "field 'etLogin_pwd'");
    target.etLogin_pwd = finder.castView(view, R.id.etLogin_pwd, "field 'etLogin_pwd'");
    // This view both fills a field and gets a click listener, hence the combined description. The
    // listener is attached through the local reference before that reference is reused below.
    view = finder.findRequiredView(source, R.id.ivLogin_agreement, "field 'ivLogin_agreement' and method 'onClick'");
    target.ivLogin_agreement = finder.castView(view, R.id.ivLogin_agreement, "field 'ivLogin_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are looked up only to receive listeners. Each one reuses the local
    // variable, and all of them route to the single onClick method, which tells them apart by id.
    view = finder.findRequiredView(source, R.id.ivLogin_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogin_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogin_regist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogin_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvLogin_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLogin_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLogin_weixin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLogin_sina, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields set in bind are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.etLogin_tel = null;
    target.etLogin_pwd = null;
    target.ivLogin_agreement = null;
  }
}
