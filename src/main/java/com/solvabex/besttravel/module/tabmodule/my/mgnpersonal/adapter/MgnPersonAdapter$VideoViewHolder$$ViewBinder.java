/*
 * Binds the single controller view of a video row holder to its field and returns an unbinder that
 * later clears it. bind looks the view up by id through the finder, which fails with the quoted
 * field name if the view is absent, then casts it to the controller type. The unbinder holds the
 * holder until unbind runs.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;

public class MgnPersonAdapter$VideoViewHolder$$ViewBinder<T extends MgnPersonAdapter.VideoViewHolder> implements butterknife.internal.ViewBinder<T> {
    @Override
    public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
        target.common_video_controller = (CommonItemVideoViewController) finder.castView((android.view.View) finder.findRequiredView(source,
                R.id.common_video_controller, "field 'common_video_controller'"), R.id.common_video_controller, "field 'common_video_controller'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder, which bind returns after the
     * field is set.
     */
    protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
        return new VideoViewHolderUnbinder<>(target);
    }

    protected static class VideoViewHolderUnbinder<T extends MgnPersonAdapter.VideoViewHolder> implements butterknife.Unbinder {
        private T target;

        protected VideoViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind fails here because the first one set target to null, so each
            // unbinder clears its bindings only once.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.common_video_controller = null;
        }
    }
}
