/*
 * Binds VideoDetailActivity to its layout. bind looks up each required view in the source by id,
 * casts it into the matching field of the target, and attaches debounced click listeners that
 * forward to the target's onClick methods; unbind clears the same fields. Ids used only for clicks
 * (back, share layout, play, subscribe layout, collect, comment and cache) get a listener but no
 * field. bind must run after the content view is set, because every lookup here is required and
 * none may be absent. unbind nulls all twenty view fields and leaves the listeners on the views.
 */
package com.stx.chinasight.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.stx.chinasight.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method being bound, and the
   * finder puts it in the error it raises when the id is missing from the layout or the view
   * cannot be cast to the field's type. One local view variable is reused for every lookup, so
   * each listener below is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_detail_iv, "field 'videoDetailIv'");
    target.videoDetailIv = finder.castView(view, R.id.video_detail_iv, "field 'videoDetailIv'");
    view = finder.findRequiredView(source, R.id.video_detail_title, "field 'videoDetailTitle'");
    target.videoDetailTitle = finder.castView(view, R.id.video_detail_title, "field 'videoDetailTitle'");
    view = finder.findRequiredView(source, R.id.video_detail_time, "field 'videoDetailTime'");
    target.videoDetailTime = finder.castView(view, R.id.video_detail_time, "field 'videoDetailTime'");
    view = finder.findRequiredView(source, R.id.video_detail_desc, "field 'videoDetailDesc'");
    target.videoDetailDesc = finder.castView(view, R.id.video_detail_desc, "field 'videoDetailDesc'");
    view = finder.findRequiredView(source, R.id.ivVideoD_bg, "field 'ivVideoD_bg'");
    target.ivVideoD_bg = finder.castView(view, R.id.ivVideoD_bg, "field 'ivVideoD_bg'");
    view = finder.findRequiredView(source, R.id.ivVideoD_subscribe, "field 'ivVideoD_subscribe'");
    target.ivVideoD_subscribe = finder.castView(view, R.id.ivVideoD_subscribe, "field 'ivVideoD_subscribe'");
    view = finder.findRequiredView(source, R.id.tvVideoD_subscribeName, "field 'tvVideoD_subscribeName'");
    target.tvVideoD_subscribeName = finder.castView(view, R.id.tvVideoD_subscribeName, "field 'tvVideoD_subscribeName'");
    // tvVideoD_subscribe is both a field and a click target, so the same view is cast into the
    // field and then given a listener. Its clicks reach onClick(View), whose switch handles this
    // id, and not the no-argument onClick.
    view = finder.findRequiredView(source, R.id.tvVideoD_subscribe, "field 'tvVideoD_subscribe' and method 'onClick'");
    target.tvVideoD_subscribe = finder.castView(view, R.id.tvVideoD_subscribe, "field 'tvVideoD_subscribe'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled, so a fast double tap does not run the subscribe request or open a page twice.
    // doClick receives the clicked view, and that view is passed on to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvVideoD_relate, "field 'tvVideoD_relate'");
    target.tvVideoD_relate = finder.castView(view, R.id.tvVideoD_relate, "field 'tvVideoD_relate'");
    view = finder.findRequiredView(source, R.id.layoutVideoD_main, "field 'layoutVideoD_main'");
    target.layoutVideoD_main = finder.castView(view, R.id.layoutVideoD_main, "field 'layoutVideoD_main'");
    view = finder.findRequiredView(source, R.id.video_detail_iv_fav, "field 'videoDetailIvFav'");
    target.videoDetailIvFav = finder.castView(view, R.id.video_detail_iv_fav, "field 'videoDetailIvFav'");
    view = finder.findRequiredView(source, R.id.video_detail_tv_fav, "field 'videoDetailTvFav'");
    target.videoDetailTvFav = finder.castView(view, R.id.video_detail_tv_fav, "field 'videoDetailTvFav'");
    view = finder.findRequiredView(source, R.id.video_detail_tv_share, "field 'video_detail_tv_share'");
    target.video_detail_tv_share = finder.castView(view, R.id.video_detail_tv_share, "field 'video_detail_tv_share'");
    view = finder.findRequiredView(source, R.id.video_detail_tv_reply, "field 'video_detail_tv_reply'");
    target.video_detail_tv_reply = finder.castView(view, R.id.video_detail_tv_reply, "field 'video_detail_tv_reply'");
    view = finder.findRequiredView(source, R.id.scrollView_vd, "field 'scrollView_vd'");
    target.scrollView_vd = finder.castView(view, R.id.scrollView_vd, "field 'scrollView_vd'");
    view = finder.findRequiredView(source, R.id.video_detail_tv_down, "field 'video_detail_tv_down'");
    target.video_detail_tv_down = finder.castView(view, R.id.video_detail_tv_down, "field 'video_detail_tv_down'");
    view = finder.findRequiredView(source, R.id.sec_main, "field 'sec_main'");
    target.sec_main = finder.castView(view, R.id.sec_main, "field 'sec_main'");
    view = finder.findRequiredView(source, R.id.section, "field 'section'");
    target.section = finder.castView(view, R.id.section, "field 'section'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.iv_adicon, "field 'iv_adicon'");
    target.iv_adicon = finder.castView(view, R.id.iv_adicon, "field 'iv_adicon'");
    // The back arrow is the one id routed to the no-argument onClick, which only finishes the
    // activity. The view is looked up just to attach the listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.ivVideoD_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // These click-only ids all forward the clicked view to onClick(View). That method tells them
    // apart by view.getId(), so a new click target needs both a lookup here and a case in that
    // switch.
    view = finder.findRequiredView(source, R.id.video_detail_layout_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_paly, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutVideoD_subscribe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_collect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared. The listeners set in bind stay on their views, and each one keeps a
   * reference to target through the captured final parameter.
   */
  @Override public void unbind(T target) {
    target.videoDetailIv = null;
    target.videoDetailTitle = null;
    target.videoDetailTime = null;
    target.videoDetailDesc = null;
    target.ivVideoD_bg = null;
    target.ivVideoD_subscribe = null;
    target.tvVideoD_subscribeName = null;
    target.tvVideoD_subscribe = null;
    target.tvVideoD_relate = null;
    target.layoutVideoD_main = null;
    target.videoDetailIvFav = null;
    target.videoDetailTvFav = null;
    target.video_detail_tv_share = null;
    target.video_detail_tv_reply = null;
    target.scrollView_vd = null;
    target.video_detail_tv_down = null;
    target.sec_main = null;
    target.section = null;
    target.loadingLayout = null;
    target.iv_adicon = null;
  }
}
