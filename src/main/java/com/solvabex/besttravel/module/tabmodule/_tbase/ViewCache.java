/*
 * Singleton registry of root views keyed by an int id, holding weak references so it does not keep
 * views alive. putView registers a root view. findView and showViews return null or do nothing
 * once that view is gone or was never registered. showViews keeps, per root id, the child ids it
 * last made visible and hides them before showing a new set.
 */
package com.solvabex.besttravel.module.tabmodule._tbase;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Process-wide singleton that keeps weak references to registered root views by id.
 */
public class ViewCache {
    private static final ViewCache instance = new ViewCache();

    private final SparseArray<WeakReference<View>> views;
    private final SparseArray<Stack<int[]>> visibilityStacks;

    private ViewCache() {
        views = new SparseArray<WeakReference<View>>();
        visibilityStacks = new SparseArray<Stack<int[]>>();
    }

    public static final ViewCache getInstance() {
        return instance;
    }

    private View getView(int viewId) {
        WeakReference<View> ref = views.get(viewId);
        // Returns null both for an unknown id and for a view that has been garbage collected.
        return ref != null ? ref.get() : null;
    }

    public View findView(int viewId, int childId) {
        View view = getView(viewId);
        return view != null ? view.findViewById(childId) : null;
    }

    public void putView(int viewId, View view) {
        views.put(viewId, new WeakReference<View>(view));
    }

    public void showViews(int viewId, int... ids) {
        View view = getView(viewId);
        if (view != null) {
            Stack<int[]> visibilityStack = visibilityStacks.get(viewId);
            if (visibilityStack == null) {
                visibilityStack = new Stack<int[]>();
                visibilityStacks.put(viewId, visibilityStack);
            } else {
                // The previous set is popped and hidden before the new set is pushed, so the stack
                // holds one entry. The order matters when sets overlap: showViews(A, x, y) then
                // showViews(A, y, z) hides x and y, then shows y and z, leaving y visible.
                hideViews(view, visibilityStack.pop());
            }
            visibilityStack.add(ids);

            for (int id : ids) {
                View child = view.findViewById(id);
                if (child.getVisibility() != View.VISIBLE) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets each listed child of the given view to GONE, touching only children that are not
     * already GONE.
     */
    public void hideViews(View view, int... ids) {
        for (int id : ids) {
            View child = view.findViewById(id);
            if (child.getVisibility() != View.GONE) {
                child.setVisibility(View.GONE);
            }
        }
    }
}
