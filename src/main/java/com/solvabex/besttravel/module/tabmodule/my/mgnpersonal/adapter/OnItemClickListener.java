/*
 * Callback receiving a clicked view and its adapter position.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.view.View;

/**
 * to handle interaction events.
 */
public interface OnItemClickListener {
    public void onItemClick(View clickedView, int position);
}
