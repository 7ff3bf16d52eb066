/*
 * Binds CityLabelActivity's views by id and routes their clicks to its onClick. bind looks up each
 * required view, casts it into the activity field, and for the four clickable views (back, right
 * tag, country, city) installs a DebouncingOnClickListener and keeps the view on the unbinder.
 * unbind later removes those listeners and nulls every bound field, and may run only once.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class CityLabelActivity$$ViewBinder<T extends CityLabelActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is bound.
    CityLabelUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
    target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
    unbinder.gobackView = view;
    // The debouncing wrapper drops rapid repeat clicks before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rightTag, "field 'rightTag' and method 'onClick'");
    target.rightTag = finder.castView(view, R.id.rightTag, "field 'rightTag'");
    unbinder.rightTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.country, "field 'country' and method 'onClick'");
    // country and city are plain View fields, so they are assigned without a cast.
    target.country = view;
    unbinder.countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city, "field 'city' and method 'onClick'");
    target.city = view;
    unbinder.cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.countryTv, "field 'countryTv'");
    target.countryTv = finder.castView(view, R.id.countryTv, "field 'countryTv'");
    view = finder.findRequiredView(source, R.id.cityTv, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.cityTv, "field 'cityTv'");
    return unbinder;
  }

  protected CityLabelUnbinder<T> createUnbinder(T target) {
    return new CityLabelUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views that got listeners, so unbinding can remove exactly those
   * listeners.
   */
  protected static class CityLabelUnbinder<T extends CityLabelActivity> implements Unbinder {
    private T target;

    View gobackView;

    View rightTagView;

    View countryView;

    View cityView;

    protected CityLabelUnbinder(T target) {
      this.target = target;
    }

    /**
     * Views without listeners are only nulled; the four clickable ones also lose their listener
     * first.
     */
    protected void unbindViews(T target) {
      gobackView.setOnClickListener(null);
      target.gobackIv = null;
      target.title = null;
      rightTagView.setOnClickListener(null);
      target.rightTag = null;
      countryView.setOnClickListener(null);
      target.country = null;
      cityView.setOnClickListener(null);
      target.city = null;
      target.countryTv = null;
      target.cityTv = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, since the first call cleared it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
