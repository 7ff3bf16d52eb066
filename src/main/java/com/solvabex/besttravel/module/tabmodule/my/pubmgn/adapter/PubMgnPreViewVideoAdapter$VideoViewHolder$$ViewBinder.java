/*
 * Binds a VideoViewHolder's common_video_controller field to the view with that id under the given
 * source, and returns an unbinder that sets the field back to null. bind looks the view up through
 * the Finder, casts it to CommonItemVideoViewController, and returns the unbinder made by
 * createUnbinder. That unbinder holds the target until unbind is called once.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;

public class PubMgnPreViewVideoAdapter$VideoViewHolder$$ViewBinder<T extends PubMgnPreViewVideoAdapter.VideoViewHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The lookup is required, and the field description is passed so a missing view or a
        // failed cast can be reported by field name.
        view = finder.findRequiredView(source, R.id.common_video_controller, "field 'common_video_controller'");
        target.common_video_controller = (CommonItemVideoViewController) finder.castView(view, R.id.common_video_controller,
                "field 'common_video_controller'");
        return unbinder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<T>(target);
    }

    protected static class ViewBinderUnbinder<T extends PubMgnPreViewVideoAdapter.VideoViewHolder> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        protected void clearFields(T target) {
            target.common_video_controller = null;
        }

        @Override
        public final void unbind() {
            // unbind can run only once: the target is set to null after its field is cleared, so a
            // second call throws here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            target = null;
        }
    }
}
