/*
 * Marks the selected page of a ViewPager by switching the image on a row of indicator views. It
 * also forwards every page event to an optional listener. imageResIds holds two drawables: index 0
 * for unselected indicators and index 1 for the selected one.
 */
package app.pageindicator;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.ArrayList;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    private ArrayList<ImageView> indicators;
    private int[] imageResIds;
    private ViewPager.OnPageChangeListener listener;

    public IndicatorPageListener(ArrayList<ImageView> indicators, int[] imageResIds) {
        this.indicators = indicators;
        this.imageResIds = imageResIds;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        this.listener = l;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each pass sets the selected indicator again and resets indicator i when it is not the
        // selected one. After the loop, only indicators[position] shows imageResIds[1]. position
        // must be below indicators.size().
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position)
                    .setImageResource(imageResIds[1]);
            if (position != i) {
                indicators.get(i).setImageResource(imageResIds[0]);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
