/*
 * Connects a Banner's two child views to its fields for ButterKnife. bind looks up the pager and
 * the dot view by id in the source, casts each to its field type and stores it, and fails if
 * either view is missing. The returned unbinder later sets both fields back to null.
 */
package com.solvabex.besttravel.common.view.bannerview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.bannerview.widget.BannerLoopViewPager;

public class Banner$$ViewBinder<T extends Banner> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);

        target.loopViewPager = (BannerLoopViewPager) finder
                .castView((View) finder.findRequiredView(source, R.id.loopViewPager,
                        "field 'loopViewPager'"), R.id.loopViewPager, "field 'loopViewPager'");
        target.loopPageTurningPoint = (DotView) finder
                .castView(
                        (View)finder.findRequiredView(source, R.id.loopPageTurningPoint,
                                "field 'loopPageTurningPoint'"), R.id.loopPageTurningPoint,
                        "field 'loopPageTurningPoint'");

        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends Banner> implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * unbind calls this before dropping its own target, and a subclass can override it to
         * clear more fields.
         */
        protected void clearViews(T target) {

            target.loopViewPager = null;
            target.loopPageTurningPoint = null;
        }

        @Override
        public final void unbind() {
            // An unbinder works only once: the first unbind clears its target, so a second call
            // throws.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            clearViews(target);

            this.target = null;
        }
    }
}
