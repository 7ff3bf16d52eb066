/*
 * Looks up the activity's five bound views in the source, assigns them to the target's fields, and
 * wires the back icon and the right tag to the target's onClick through debouncing listeners. bind
 * returns an unbinder that keeps the two clickable views, so unbind can detach their listeners and
 * null all five fields. Calling unbind a second time throws.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class LabelAcitivity$$ViewBinder<T extends LabelAcitivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		LabelUnbinder<T> unbinder = createUnbinder(target);

		View view;
		// findRequiredView fails with this description when the id is absent, so the error names
		// both the field and the click method.
		view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
		target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
		// Stored on the unbinder so unbind can clear its listener without relying on the target's
		// field, which it nulls.
		unbinder.goBackView = view;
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
		view = finder.findRequiredView(source, R.id.inputLabel, "field 'inputLabel'");
		target.inputLabel = finder.castView(view, R.id.inputLabel, "field 'inputLabel'");
		view = finder.findRequiredView(source, R.id.tagRv, "field 'tagRv'");
		target.tagRv = finder.castView(view, R.id.tagRv, "field 'tagRv'");

		return unbinder;
	}

	/**
	 * Protected factory so a subclass binder can supply its own unbinder subclass.
	 */
	protected LabelUnbinder<T> createUnbinder(T target) {
		return new LabelUnbinder<T>(target);
	}

	protected static class LabelUnbinder<T extends LabelAcitivity> implements Unbinder {
		private T target;
		View goBackView;
		View rightTagView;

		protected LabelUnbinder(T target) {
			this.target = target;
		}

		protected void unbindViews(T target) {
			goBackView.setOnClickListener(null);
			target.gobackIv = null;
			target.title = null;
			rightTagView.setOnClickListener(null);
			target.rightTag = null;
			target.inputLabel = null;
			target.tagRv = null;
		}

		@Override
		public final void unbind() {
			// target doubles as the bound flag: it is nulled after clearing, so a repeat unbind
			// throws instead of touching the views again.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			unbindViews(target);

			target = null;
		}
	}
}
