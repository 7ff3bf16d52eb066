/*
 * Connects the six views of a PubMgnPreViewVideoAdapter2.VideoViewHolder to its fields and clears
 * them again. bind finds each required child view in source by id, casts it to the field's type
 * and assigns it. The quoted field name goes with each lookup for the error raised if a view is
 * missing or of the wrong type. It then returns an Unbinder that holds the target. createUnbinder
 * lets a subclass return its own Unbinder. unbind nulls the same six fields and drops the target,
 * so a second call throws IllegalStateException.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class PubMgnPreViewVideoAdapter2$VideoViewHolder$$ViewBinder<T extends PubMgnPreViewVideoAdapter2.VideoViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups but is returned only if all six lookups succeed.
    VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.videoLayoutView = finder.castView(finder.findRequiredView(source, R.id.item_layout_video, "field 'videoLayoutView'"), R.id.item_layout_video, "field 'videoLayoutView'");
    target.videoCoverLayout = finder.castView(finder.findRequiredView(source, R.id.video_cover_layout, "field 'videoCoverLayout'"), R.id.video_cover_layout, "field 'videoCoverLayout'");
    target.videoCoverIv = finder.castView(finder.findRequiredView(source, R.id.video_cover_iv, "field 'videoCoverIv'"), R.id.video_cover_iv, "field 'videoCoverIv'");
    target.videoPlayBtn = finder.castView(finder.findRequiredView(source, R.id.video_play_btn, "field 'videoPlayBtn'"), R.id.video_play_btn, "field 'videoPlayBtn'");
    target.videoTitleTv = finder.castView(finder.findRequiredView(source, R.id.video_title_tv, "field 'videoTitleTv'"), R.id.video_title_tv, "field 'videoTitleTv'");
    target.videoDurationTv = finder.castView(finder.findRequiredView(source, R.id.video_duration_tv, "field 'videoDurationTv'"), R.id.video_duration_tv, "field 'videoDurationTv'");
    return unbinder;
  }

  protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
    return new VideoViewHolderUnbinder<>(target);
  }

  protected static class VideoViewHolderUnbinder<T extends PubMgnPreViewVideoAdapter2.VideoViewHolder> implements Unbinder {
    private T target;

    protected VideoViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.videoLayoutView = null;
      target.videoCoverLayout = null;
      target.videoCoverIv = null;
      target.videoPlayBtn = null;
      target.videoTitleTv = null;
      target.videoDurationTv = null;
    }
  }
}
