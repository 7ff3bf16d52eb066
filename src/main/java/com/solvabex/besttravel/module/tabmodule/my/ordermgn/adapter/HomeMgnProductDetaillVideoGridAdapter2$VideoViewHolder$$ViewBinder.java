/*
 * Binds the six views of the video row holder in HomeMgnProductDetaillVideoGridAdapter2 to their
 * layout ids, and returns an unbinder that later nulls them. bind first creates the unbinder
 * through createUnbinder. It then fills each holder field by finding its id with the Butter Knife
 * Finder and casting the view to the field's type. unbind clears the same six fields and may run
 * only once per bind.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class HomeMgnProductDetaillVideoGridAdapter2$VideoViewHolder$$ViewBinder<T extends HomeMgnProductDetaillVideoGridAdapter2.VideoViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup and keeps the target, so unbind can later
        // clear exactly these fields.
        HomeMgnProductDetaillVideoGridAdapter2$VideoViewHolder$$ViewBinder.VideoViewHolderUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails if source has no view with this id. The quoted field name is the
        // text used in that failure message and in castView's cast error.
        target.videoLayoutView = finder.castView(finder.<View>findRequiredView(source,
                R.id.item_layout_video, "field 'videoLayoutView'"), R.id.item_layout_video,
                "field 'videoLayoutView'");
        target.videoCoverLayout = finder.castView(finder.<View>findRequiredView(source,
                R.id.video_cover_layout, "field 'videoCoverLayout'"), R.id
                        .video_cover_layout,
                "field 'videoCoverLayout'");
        target.videoCoverIv = finder.castView(finder.<View>findRequiredView(source,
                R.id.video_cover_iv, "field 'videoCoverIv'"), R.id
                        .video_cover_iv,
                "field 'videoCoverIv'");
        target.videoPlayBtn = finder.castView(finder.<View>findRequiredView(source,
                R.id.video_play_btn, "field 'videoPlayBtn'"), R.id
                        .video_play_btn,
                "field 'videoPlayBtn'");
        target.videoTitleTv = finder.castView(finder.<View>findRequiredView(source,
                R.id.video_title_tv, "field 'videoTitleTv'"), R.id
                        .video_title_tv, "field 'videoTitleTv'");
        target.videoDurationTv = finder
                .castView(finder.<View>findRequiredView(source,
                        R.id.video_duration_tv,
                        "field 'videoDurationTv'"), R.id.video_duration_tv,
                        "field 'videoDurationTv'");
        return unbinder;
    }

    /**
     * Protected so that a subclass of this binder can return its own unbinder subclass, for
     * instance one whose clearBindings also clears more fields.
     */
    protected HomeMgnProductDetaillVideoGridAdapter2$VideoViewHolder$$ViewBinder.VideoViewHolderUnbinder<T> createUnbinder(
            T target) {
        return new HomeMgnProductDetaillVideoGridAdapter2$VideoViewHolder$$ViewBinder.VideoViewHolderUnbinder<T>(target);
    }

    protected static class VideoViewHolderUnbinder<T extends HomeMgnProductDetaillVideoGridAdapter2.VideoViewHolder>
            implements Unbinder {
        private T target;

        protected VideoViewHolderUnbinder(T target) {
            this.target = target;
        }

        /**
         * Must null every field that bind set; a field set in bind but left out here would keep
         * its view after unbinding.
         */
        protected void clearBindings(T target) {
            target.videoLayoutView = null;
            target.videoCoverLayout = null;
            target.videoCoverIv = null;
            target.videoPlayBtn = null;
            target.videoTitleTv = null;
            target.videoDurationTv = null;
        }

        @Override
        public final void unbind() {
            // A null target marks an earlier unbind, so a second call throws instead of clearing
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearBindings(target);
            // Dropping the reference releases the holder and arms the check above.
            target = null;
        }
    }
}
