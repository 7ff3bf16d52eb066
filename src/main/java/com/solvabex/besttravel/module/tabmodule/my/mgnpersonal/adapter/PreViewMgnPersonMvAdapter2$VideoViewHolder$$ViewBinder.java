/*
 * Fills six view fields of the holder, from the item frame and cover views to the title and
 * duration texts, by looking up each id in the source and casting the view to the field's type. It
 * returns an unbinder that keeps the holder until unbind, which nulls those same six fields and
 * forgets the holder.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PreViewMgnPersonMvAdapter2$VideoViewHolder$$ViewBinder<T extends PreViewMgnPersonMvAdapter2.VideoViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.PreViewMgnPersonMvAdapter2$VideoViewHolder$$ViewBinder.VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair first requires the view to exist, with the quoted field name used in the error if
    // it does not, then casts it; a failed lookup stops binding before the fields after it are
    // set.
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.item_layout_video, "field 'videoLayoutView'");
    target.videoLayoutView = finder.castView(view, com.solvabex.besttravel.R.id.item_layout_video, "field 'videoLayoutView'");
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.video_cover_layout, "field 'videoCoverLayout'");
    target.videoCoverLayout = finder.castView(view, com.solvabex.besttravel.R.id.video_cover_layout, "field 'videoCoverLayout'");
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.video_cover_iv, "field 'videoCoverIv'");
    target.videoCoverIv = finder.castView(view, com.solvabex.besttravel.R.id.video_cover_iv, "field 'videoCoverIv'");
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.video_play_btn, "field 'videoPlayBtn'");
    target.videoPlayBtn = finder.castView(view, com.solvabex.besttravel.R.id.video_play_btn, "field 'videoPlayBtn'");
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.video_title_tv, "field 'videoTitleTv'");
    target.videoTitleTv = finder.castView(view, com.solvabex.besttravel.R.id.video_title_tv, "field 'videoTitleTv'");
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.video_duration_tv, "field 'videoDurationTv'");
    target.videoDurationTv = finder.castView(view, com.solvabex.besttravel.R.id.video_duration_tv, "field 'videoDurationTv'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder, such as one whose clearViews also
   * clears extra fields.
   */
  protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
    return new VideoViewHolderUnbinder<T>(target);
  }

  protected static class VideoViewHolderUnbinder<T extends PreViewMgnPersonMvAdapter2.VideoViewHolder> implements Unbinder {
    private T target;

    protected VideoViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding twice throws, since target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      // Mirrors the six assignments in bind; a field added there must be cleared here too.
      target.videoLayoutView = null;
      target.videoCoverLayout = null;
      target.videoCoverIv = null;
      target.videoPlayBtn = null;
      target.videoTitleTv = null;
      target.videoDurationTv = null;
    }
  }
}
