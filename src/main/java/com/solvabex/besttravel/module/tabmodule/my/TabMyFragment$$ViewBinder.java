/*
 * Puts the scroll view with id R.id.scroll_view into TabMyFragment.mScrollView through Finder and
 * returns an Unbinder that later sets that field back to null. Each unbinder works once, because
 * it forgets its target after releasing the view.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.pulltozoom.PullToZoomScrollViewEx;

public class TabMyFragment$$ViewBinder<T extends TabMyFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		FragmentUnbinder<T> unbinder = createUnbinder(target);
		target.mScrollView = (PullToZoomScrollViewEx) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
		return unbinder;
	}

	protected FragmentUnbinder<T> createUnbinder(T target) {
		return new FragmentUnbinder<T>(target);
	}

	protected static class FragmentUnbinder<T extends TabMyFragment> implements Unbinder {
		private T target;

		protected FragmentUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind throws, because the target was set to null on the first call.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseView(target);
			target = null;
		}

		protected void releaseView(T target) {
			target.mScrollView = null;
		}
	}
}
