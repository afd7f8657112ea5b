/*
 * Connects the search screen's layout to its Search activity. bind looks up each required view by
 * id in the source, casts it to the field's type and stores it on the target. For the delete icon,
 * the clear-history text and the more-history row, it also installs a click listener that forwards
 * to target.onClick. unbind clears the same thirteen fields so the activity no longer holds the
 * views. bind must run after the layout is in place, because every lookup here is required.
 */
package com.stx.chinasight.view.chinasight;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.stx.chinasight.R;

public class Search$$ViewBinder<T extends com.stx.chinasight.view.chinasight.Search> implements ButterKnife.ViewBinder<T> {
  /**
   * The third argument of each lookup and cast is a description used in the error raised when the
   * id is absent or the view has the wrong type. A layout missing any of these ids therefore fails
   * here, at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivSearch_delet, "field 'ivSearch_delet' and method 'onClick'");
    target.ivSearch_delet = finder.castView(view, R.id.ivSearch_delet, "field 'ivSearch_delet'");
    // The debouncing listener filters rapid repeated taps. It passes the tapped view on, so
    // target.onClick can tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Fields with no matching click handler are only looked up and cast.
    view = finder.findRequiredView(source, R.id.layoutSearch_history, "field 'layoutSearch_history'");
    target.layoutSearch_history = finder.castView(view, R.id.layoutSearch_history, "field 'layoutSearch_history'");
    view = finder.findRequiredView(source, R.id.layoutSearch_historyList, "field 'layoutSearch_historyList'");
    target.layoutSearch_historyList = finder.castView(view, R.id.layoutSearch_historyList, "field 'layoutSearch_historyList'");
    view = finder.findRequiredView(source, R.id.layoutSearch_cancle, "field 'layoutSearch_cancle'");
    target.layoutSearch_cancle = finder.castView(view, R.id.layoutSearch_cancle, "field 'layoutSearch_cancle'");
    view = finder.findRequiredView(source, R.id.tvSearch_cancle, "field 'tvSearch_cancle' and method 'onClick'");
    target.tvSearch_cancle = finder.castView(view, R.id.tvSearch_cancle, "field 'tvSearch_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSearch_more, "field 'layoutSearch_more' and method 'onClick'");
    target.layoutSearch_more = finder.castView(view, R.id.layoutSearch_more, "field 'layoutSearch_more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSearch_rank, "field 'layoutSearch_rank'");
    target.layoutSearch_rank = finder.castView(view, R.id.layoutSearch_rank, "field 'layoutSearch_rank'");
    view = finder.findRequiredView(source, R.id.layoutSearch_keyword, "field 'layoutSearch_keyword'");
    target.layoutSearch_keyword = finder.castView(view, R.id.layoutSearch_keyword, "field 'layoutSearch_keyword'");
    view = finder.findRequiredView(source, R.id.result_list, "field 'result_list'");
    target.result_list = finder.castView(view, R.id.result_list, "field 'result_list'");
    view = finder.findRequiredView(source, R.id.no_key, "field 'no_key'");
    target.no_key = finder.castView(view, R.id.no_key, "field 'no_key'");
    view = finder.findRequiredView(source, R.id.layoutSearch_list, "field 'layoutSearch_list'");
    target.layoutSearch_list = finder.castView(view, R.id.layoutSearch_list, "field 'layoutSearch_list'");
    view = finder.findRequiredView(source, R.id.scrollView_search, "field 'scrollView_search'");
    target.scrollView_search = finder.castView(view, R.id.scrollView_search, "field 'scrollView_search'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulls every field that bind set. The click listeners installed on the views are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.ivSearch_delet = null;
    target.layoutSearch_history = null;
    target.layoutSearch_historyList = null;
    target.layoutSearch_cancle = null;
    target.tvSearch_cancle = null;
    target.layoutSearch_more = null;
    target.layoutSearch_rank = null;
    target.layoutSearch_keyword = null;
    target.result_list = null;
    target.no_key = null;
    target.layoutSearch_list = null;
    target.scrollView_search = null;
    target.container = null;
  }
}
