/*
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview.RefreshTrigger), which no
 * registry serves: a refresh header view that follows the refresh through its states.
 */
package com.aspsine.irecyclerview;

public interface RefreshTrigger {

    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
