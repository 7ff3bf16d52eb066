/*
 * Attaches the view with id common_video_controller, found in the source, to the holder's
 * common_video_controller field, and returns an unbinder that keeps that holder. Calling unbind on
 * it nulls the field and drops the holder reference, so each bind can be undone once.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PreViewMgnPersonMvAdapter$VideoViewHolder$$ViewBinder<T extends PreViewMgnPersonMvAdapter.VideoViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.PreViewMgnPersonMvAdapter$VideoViewHolder$$ViewBinder.VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error ButterKnife raises when no view with this id
    // exists.
    view = finder.findRequiredView(source, com.solvabex.besttravel.R.id.common_video_controller, "field 'common_video_controller'");
    target.common_video_controller = finder.castView(view, com.solvabex.besttravel.R.id.common_video_controller, "field 'common_video_controller'");
    return unbinder;
  }

  protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
    return new VideoViewHolderUnbinder<T>(target);
  }

  protected static class VideoViewHolderUnbinder<T extends PreViewMgnPersonMvAdapter.VideoViewHolder> implements Unbinder {
    private T target;

    protected VideoViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.common_video_controller = null;
    }
  }
}
