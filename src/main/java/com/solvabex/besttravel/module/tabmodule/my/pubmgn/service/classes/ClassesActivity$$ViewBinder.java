/*
 * Attaches ClassesActivity's back icon, confirm text and category RecyclerView by resource id,
 * routes clicks on the first two to the activity's onClick, and returns an unbinder that later
 * detaches them. bind must run before the activity touches those fields, and the returned unbinder
 * can be used once.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvabex.besttravel.R;

public class ClassesActivity$$ViewBinder<T extends ClassesActivity> implements ViewBinder<T> {
    @SuppressWarnings("unchecked") @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ClassesActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is not found in the layout; the description string
        // only names the field and method in that error.
        view = finder.findRequiredView(source, R.id.gobackIv, "field 'gobackIv' and method 'onClick'");
        target.gobackIv = finder.castView(view, R.id.gobackIv, "field 'gobackIv'");
        // Kept in the unbinder so the listener set below can be removed later; the activity field
        // is cleared separately.
        unbinder.gobackView = view;
        // DebouncingOnClickListener filters rapid repeat taps before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = finder.castView(view, R.id.sure, "field 'sure'");
        unbinder.sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The list gets no listener, so the unbinder only has to null this field.
        view = finder.findRequiredView(source, R.id.classesServiceRv, "field 'classesServiceRv'");
        target.classesServiceRv = finder.castView(view, R.id.classesServiceRv, "field 'classesServiceRv'");
        return unbinder;
    }

    protected ClassesActivityUnbinder<T> createUnbinder(T target) {
        return new ClassesActivityUnbinder<>(target);
    }

    protected static class ClassesActivityUnbinder<T extends ClassesActivity> implements Unbinder {
        private T target;

        View gobackView;

        View sureView;

        protected ClassesActivityUnbinder(T target) {
            this.target = target;
        }

        /**
         * Removes both click listeners before clearing the fields, so the views stop calling back
         * into the activity.
         */
        protected void unbindViews(T target) {
            gobackView.setOnClickListener(null);
            target.gobackIv = null;

            sureView.setOnClickListener(null);
            target.sure = null;

            target.classesServiceRv = null;
        }

        @Override public final void unbind() {
            // A second unbind call lands here because target is set to null after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            target = null;
        }
    }
}
