/*
 * Binds the comment screen's thirteen layout views into CommentActivity's fields, and clears them
 * again on unbind. For each field, bind looks the id up in source with findRequiredView and then
 * casts the result to the field's type with castView. The quoted field name is the label
 * ButterKnife puts in its error when a view is missing or has the wrong type. The id and field
 * lists here have to stay in step with the @Bind annotations in CommentActivity.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.stx.chinasight.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One scratch variable is reused for every lookup, because each view is stored in its field
    // right after it is found.
    View view;
    // findRequiredView throws if the layout lacks this id, so a removed or renamed view fails at
    // bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.write_comment, "field 'write_comment'");
    target.write_comment = finder.castView(view, R.id.write_comment, "field 'write_comment'");
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'edit_comment'");
    target.edit_comment = finder.castView(view, R.id.edit_comment, "field 'edit_comment'");
    view = finder.findRequiredView(source, R.id.edit_vg_lyt, "field 'edit_vg_lyt'");
    target.edit_vg_lyt = finder.castView(view, R.id.edit_vg_lyt, "field 'edit_vg_lyt'");
    view = finder.findRequiredView(source, R.id.text_change, "field 'text_change'");
    target.text_change = finder.castView(view, R.id.text_change, "field 'text_change'");
    view = finder.findRequiredView(source, R.id.ptr_mFrame, "field 'ptr_mFrame'");
    target.ptr_mFrame = finder.castView(view, R.id.ptr_mFrame, "field 'ptr_mFrame'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view = finder.findRequiredView(source, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    target.ivVideoD_back = finder.castView(view, R.id.ivVideoD_back, "field 'ivVideoD_back'");
    view = finder.findRequiredView(source, R.id.tx_name, "field 'tx_name'");
    target.tx_name = finder.castView(view, R.id.tx_name, "field 'tx_name'");
    view = finder.findRequiredView(source, R.id.tx_num, "field 'tx_num'");
    target.tx_num = finder.castView(view, R.id.tx_num, "field 'tx_num'");
    view = finder.findRequiredView(source, R.id.iv_submit, "field 'iv_submit'");
    target.iv_submit = finder.castView(view, R.id.iv_submit, "field 'iv_submit'");
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'bg_iv'");
    target.bg_iv = finder.castView(view, R.id.bg_iv, "field 'bg_iv'");
    view = finder.findRequiredView(source, R.id.comment_main, "field 'comment_main'");
    target.comment_main = finder.castView(view, R.id.comment_main, "field 'comment_main'");
  }

  /**
   * CommentActivity.onDestroy reaches this through ButterKnife.unbind.
   */
  @Override
  public void unbind(T target) {
    // Every field set in bind is set back to null here, so the callbacks in the activity must not
    // touch views once the screen is destroyed.
    target.write_comment = null;
    target.edit_comment = null;
    target.edit_vg_lyt = null;
    target.text_change = null;
    target.ptr_mFrame = null;
    target.list_view = null;
    target.iv_close = null;
    target.ivVideoD_back = null;
    target.tx_name = null;
    target.tx_num = null;
    target.iv_submit = null;
    target.bg_iv = null;
    target.comment_main = null;
  }
}
