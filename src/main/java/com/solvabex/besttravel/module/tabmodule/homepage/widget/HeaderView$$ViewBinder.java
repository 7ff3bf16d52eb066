/*
 * Binds and unbinds the four view fields of a HeaderView. bind looks up each view by id in the
 * source, casts it to the field's type and assigns it, then returns an Unbinder holding the
 * target. Calling unbind on that Unbinder sets all four fields back to null and drops its
 * reference to the target, so a second call throws.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class HeaderView$$ViewBinder<T extends HeaderView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from createUnbinder so a subclass can supply its own type.
    HeaderViewUnbinder<T> unbinder = createUnbinder(target);
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.ivArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivArrow, "field 'ivArrow'"), R.id.ivArrow, "field 'ivArrow'");
    target.ivSuccess = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivSuccess, "field 'ivSuccess'"), R.id.ivSuccess, "field 'ivSuccess'");
    target.progressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"), R.id.progressbar, "field 'progressbar'");
    target.tvRefresh = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh'"), R.id.tvRefresh, "field 'tvRefresh'");
    return unbinder;
  }

  protected HeaderViewUnbinder<T> createUnbinder(T target) {
    return new HeaderViewUnbinder<T>(target);
  }

  protected static class HeaderViewUnbinder<T extends HeaderView> implements Unbinder {
    private T target;

    protected HeaderViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is set to null after clearing, a repeated unbind fails here instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Must null every field that bind assigns, so the target no longer holds the views.
     */
    protected void clearViews(T target) {
      target.ivArrow = null;
      target.ivSuccess = null;
      target.progressbar = null;
      target.tvRefresh = null;
    }
  }
}
