/*
 * Binds and releases TabDiscoverFragment's clv field. bind looks up the required view R.id.clv in
 * the source and assigns it, and the returned unbinder sets the field back to null. unbind may run
 * once; a second call throws IllegalStateException because the target is cleared after release.
 */
package com.solvabex.besttravel.module.tabmodule.discover;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class TabDiscoverFragment$$ViewBinder<T extends TabDiscoverFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TabDiscoverFragment$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
    target.clv = finder.castView(finder.findRequiredView(source, R.id.clv, "field 'clv'"), R.id.clv, "field 'clv'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that releases more fields.
   */
  protected TabDiscoverFragment$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends TabDiscoverFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    protected void releaseTarget(T target) {
      target.clv = null;
    }
  }
}
