/*
 * Connects the player activity's fields and back-button click handler to views found in a layout
 * source, and returns an unbinder that undoes this. bind looks up each required view by id and
 * casts it where the field type needs that. It keeps the back-button view inside the unbinder so
 * the click listener can be removed later. The unbinder clears its target after the first unbind,
 * so a second call throws instead of touching the activity again.
 */
package com.solvabex.besttravel.external_utils.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.player.View.VitamioVideoView;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.titleBar = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
    target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
    // The unbinder needs this reference; unbindViews calls setOnClickListener on it and would fail
    // with a null pointer if it were not set here.
    unbinder.view = view;
    // Clicks on the back button reach the activity's onClick through doClick, with the clicked
    // view passed along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.playerView = finder.castView(finder.findRequiredView(source, R.id.playerView, "field 'playerView'"), R.id.playerView, "field 'playerView'");
    target.bufferView = finder.findRequiredView(source, R.id.bufferView, "field 'bufferView'");
    target.progressBufferBar = finder.castView(finder.findRequiredView(source, R.id.progressBufferBar, "field 'progressBufferBar'"), R.id.progressBufferBar, "field 'progressBufferBar'");
    target.bufferText = finder.castView(finder.findRequiredView(source, R.id.bufferText, "field 'bufferText'"), R.id.bufferText, "field 'bufferText'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends PlayerActivity> implements Unbinder {
    private T target;

    View view;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Sets every bound field back to null and removes the back-button listener, so the activity no
     * longer holds on to its views.
     */
    protected void unbindViews(T target) {
      target.titleBar = null;
      view.setOnClickListener(null);
      target.gobackIv = null;
      target.title = null;
      target.playerView = null;
      target.bufferView = null;
      target.progressBufferBar = null;
      target.bufferText = null;
    }

    @Override
    public final void unbind() {
      // The target is nulled on the first unbind, so this check turns a repeated unbind into an
      // explicit error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
