/*
 * Contract for one chat row type: its layout, how it binds a message, and which messages it
 * claims.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.support.v7.widget.RecyclerView;

public interface ItemViewDelegate<T> {

    int getLayoutId();

    void convert(RecyclerView.ViewHolder holder, T t, int position);

    boolean isForViewType(T item, int position);
}
