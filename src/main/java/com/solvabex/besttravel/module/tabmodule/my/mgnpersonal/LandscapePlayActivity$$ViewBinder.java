/*
 * Copies two views from the inflated layout into the activity's playerView and
 * commonVideoController fields, and returns an Unbinder that sets them back to null. bind looks up
 * each id as a required view and casts it to the field's type; the field description goes into any
 * failure message. createUnbinder supplies the Unbinder, and unbind delegates the clearing to
 * clearFields.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;

public class LandscapePlayActivity$$ViewBinder<T extends LandscapePlayActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.playerView, "field 'playerView'");
    target.playerView = (SmartVideoView) finder.castView(view, R.id.playerView, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.common_video_controller, "field 'commonVideoController'");
    target.commonVideoController = (CommonItemVideoViewController) finder.castView(view, R.id.common_video_controller, "field 'commonVideoController'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.LandscapePlayActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.playerView = null;
      target.commonVideoController = null;
    }

    @Override
    public final void unbind() {
      // target doubles as the state flag: null means unbind already ran, so a second call throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
