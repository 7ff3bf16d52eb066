/*
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview.OnRefreshListener), which no
 * registry serves.
 */
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
