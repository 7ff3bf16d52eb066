/*
 * Binds and clears the video controller view of a VideoViewHolder through ButterKnife's Finder and
 * Unbinder interfaces. bind looks up the view with id common_video_controller in the source, casts
 * it into the holder's field and returns an Unbinder that keeps the holder. Calling unbind on that
 * Unbinder nulls the field and drops the holder, so it works once; a second call throws
 * IllegalStateException.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;

public class HomeMgnProductDetaillVideoGridAdapter$VideoViewHolder$$ViewBinder<T extends HomeMgnProductDetaillVideoGridAdapter.VideoViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with a message naming the field if the id is absent, so bind does
        // not return with the field silently left unset.
        view = finder.findRequiredView(source, R.id.common_video_controller, "field 'common_video_controller'");
        target.common_video_controller = (CommonItemVideoViewController) finder.castView(view, R.id.common_video_controller, "field 'common_video_controller'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply an Unbinder that also clears bindings of their own.
     */
    protected VideoViewHolderUnbinder<T> createUnbinder(T target) {
        return new VideoViewHolderUnbinder<>(target);
    }

    protected static class VideoViewHolderUnbinder<T extends HomeMgnProductDetaillVideoGridAdapter.VideoViewHolder> implements Unbinder {
        private T target;

        protected VideoViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                unbindViews(target);
                // Dropping the holder is what makes the null check above reject a second unbind.
                target = null;
            }
        }

        protected void unbindViews(T target) {
            target.common_video_controller = null;
        }
    }
}
