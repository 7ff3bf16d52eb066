/*
 * Binds a video holder's controller field to its view in the row layout and clears it again on
 * unbind. bind looks the view up by id, casts it, stores it in the holder, and returns an unbinder
 * that keeps the holder until its unbind call.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;

public class PubMgnPreViewVideoAdapter1$VideoViewHolder$$ViewBinder<T extends PubMgnPreViewVideoAdapter1.VideoViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent, and the field description string is what
    // names the field in that error.
    target.common_video_controller = (CommonItemVideoViewController) finder.castView((View) finder.findRequiredView(source, R.id.common_video_controller, "field 'common_video_controller'"), R.id.common_video_controller, "field 'common_video_controller'");
    return unbinder;
  }

  protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
    return new VideoViewHolderUnbinder<>(target);
  }

  protected static class VideoViewHolderUnbinder<T extends PubMgnPreViewVideoAdapter1.VideoViewHolder> implements Unbinder {
    private T target;

    protected VideoViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.common_video_controller = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so any later call fails here instead of silently
      // clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
