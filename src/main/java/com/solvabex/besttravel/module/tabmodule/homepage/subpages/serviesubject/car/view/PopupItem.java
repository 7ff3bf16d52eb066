/*
 * Holds one popup entry's text, either resolved from a resource id at construction or taken as
 * given.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view;

import android.content.Context;

public class PopupItem {
    public CharSequence text;

    public PopupItem(Context context, int resId) {
        this.text = context.getResources().getText(resId);
    }

    public PopupItem(Context context, CharSequence text) {
        this.text = text;
    }
}
