/*
 * Binds the six view fields of a video row holder to views looked up by id in the given source,
 * and returns an unbinder that later clears those same fields. bind fetches each required view
 * through the Finder, casts it to the field's type and assigns it to the holder; the quoted field
 * text is what the Finder reports if a view is missing or has the wrong type. createUnbinder is an
 * overridable hook that supplies the Unbinder, which keeps its own reference to the holder until
 * unbind runs.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class MgnPersonAdapter2$VideoViewHolder$$ViewBinder<T extends MgnPersonAdapter2.VideoViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that it holds the same target whose fields are
    // filled in below.
    VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.item_layout_video, "field 'videoLayoutView'");
    target.videoLayoutView = (FrameLayout) finder.castView(view, R.id.item_layout_video, "field 'videoLayoutView'");
    view = finder.findRequiredView(source, R.id.video_cover_layout, "field 'videoCoverLayout'");
    target.videoCoverLayout = (FrameLayout) finder.castView(view, R.id.video_cover_layout, "field 'videoCoverLayout'");
    view = finder.findRequiredView(source, R.id.video_cover_iv, "field 'videoCoverIv'");
    target.videoCoverIv = (ImageView) finder.castView(view, R.id.video_cover_iv, "field 'videoCoverIv'");
    view = finder.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn'");
    target.videoPlayBtn = (ImageView) finder.castView(view, R.id.video_play_btn, "field 'videoPlayBtn'");
    view = finder.findRequiredView(source, R.id.video_title_tv, "field 'videoTitleTv'");
    target.videoTitleTv = (TextView) finder.castView(view, R.id.video_title_tv, "field 'videoTitleTv'");
    view = finder.findRequiredView(source, R.id.video_duration_tv, "field 'videoDurationTv'");
    target.videoDurationTv = (TextView) finder.castView(view, R.id.video_duration_tv, "field 'videoDurationTv'");
    return unbinder;
  }

  protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
    return new VideoViewHolderUnbinder<T>(target);
  }

  protected static class VideoViewHolderUnbinder<T extends MgnPersonAdapter2.VideoViewHolder> implements Unbinder {
    private T target;

    protected VideoViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once: the first call nulls target, so any later call hits this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      // Dropping the reference after the release is what makes a repeated unbind fail instead of
      // silently re-nulling fields.
      target = null;
    }

    protected void releaseViews(T target) {
      target.videoLayoutView = null;
      target.videoCoverLayout = null;
      target.videoCoverIv = null;
      target.videoPlayBtn = null;
      target.videoTitleTv = null;
      target.videoDurationTv = null;
    }
  }
}
