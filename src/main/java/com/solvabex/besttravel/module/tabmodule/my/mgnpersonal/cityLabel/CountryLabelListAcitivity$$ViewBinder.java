/*
 * Binds CountryLabelListAcitivity's back button, title, right tag and country list by id. Only the
 * back button gets a click listener, a debouncing one that calls the activity's onClick, so it is
 * the one view the unbinder keeps. unbind removes that listener, nulls the four fields, and throws
 * if called again.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class CountryLabelListAcitivity$$ViewBinder<T extends CountryLabelListAcitivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CountryLabelUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
    target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
    unbinder.gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // rightTag gets no click listener here, so the unbinder does not track it.
    view = finder.findRequiredView(source, R.id.rightTag, "field 'rightTag'");
    target.rightTag = finder.castView(view, R.id.rightTag, "field 'rightTag'");
    view = finder.findRequiredView(source, R.id.countryRv, "field 'countryRv'");
    target.countryRv = finder.castView(view, R.id.countryRv, "field 'countryRv'");
    return unbinder;
  }

  protected CountryLabelUnbinder<T> createUnbinder(T target) {
    return new CountryLabelUnbinder<T>(target);
  }

  protected static class CountryLabelUnbinder<T extends CountryLabelListAcitivity> implements Unbinder {
    private T target;

    View gobackView;

    protected CountryLabelUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      gobackView.setOnClickListener(null);
      target.gobackIv = null;
      target.title = null;
      target.rightTag = null;
      target.countryRv = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
