package com.solvabex.besttravel.common.view.wheelview;

/**
 * Told each time the wheel's current item changes, whether by a drag, a tap or setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the index it had before
     * @param newValue the index it has now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
