/*
 * Wires SendLocationActivity's views for ButterKnife. bind looks up the back button, title, send
 * button and address list in the source and assigns them to the target's fields. It also routes
 * clicks on the two buttons to target.onClick. The returned unbinder keeps the clickable views, so
 * unbind can detach their listeners and null the fields; it may be called once only.
 */
package com.solvabex.besttravel.module.xmpp;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class SendLocationActivity$$ViewBinder<T extends SendLocationActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        SendLocationActivity$$ViewBinder.ViewUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is missing; the description string names the field
        // and method for that error.
        view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
        target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
        viewBinding.gobackView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
        // dispatched, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");

        view = finder.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onClick'");
        target.sendTv = finder.castView(view, R.id.sendTv, "field 'sendTv'");
        viewBinding.sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.addressLv = finder.castView((View) finder.findRequiredView(source, R.id.addressLv, "field 'addressLv'"), R.id.addressLv, "field 'addressLv'");
        return viewBinding;
    }

    /**
     * Protected so a subclass binder can return its own unbinder type.
     */
    protected SendLocationActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
        return new SendLocationActivity$$ViewBinder.ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends SendLocationActivity> implements Unbinder {
        private T target;
        View gobackView;
        View sendView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * Listeners are cleared through the saved views, since the target's fields are nulled in
         * this same pass.
         */
        protected void releaseViews(T target) {
            gobackView.setOnClickListener(null);
            target.gobackIv = null;
            target.title = null;
            sendView.setOnClickListener(null);
            target.sendTv = null;
            target.addressLv = null;
        }

        @Override
        public final void unbind() {
            // A null target marks a finished unbind, so a second call throws instead of touching
            // released views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }
    }
}
