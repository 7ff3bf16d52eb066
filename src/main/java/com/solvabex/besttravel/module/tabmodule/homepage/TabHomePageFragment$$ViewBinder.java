/*
 * Binds the fragment's iRecyclerView field to the view with id R.id.iRecyclerView found through
 * the finder in the given source, and returns an unbinder that later sets that field back to null.
 * The unbinder holds the target only until its first unbind call.
 */
package com.solvabex.besttravel.module.tabmodule.homepage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class TabHomePageFragment$$ViewBinder<T extends com.solvabex.besttravel.module.tabmodule.homepage.TabHomePageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent; the field name string is passed so that
    // failure can name the field.
    target.iRecyclerView = finder.castView(finder.findRequiredView(source, R.id.iRecyclerView, "field 'iRecyclerView'"), R.id.iRecyclerView, "field 'iRecyclerView'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends com.solvabex.besttravel.module.tabmodule.homepage.TabHomePageFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.iRecyclerView = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its fields
      // at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
