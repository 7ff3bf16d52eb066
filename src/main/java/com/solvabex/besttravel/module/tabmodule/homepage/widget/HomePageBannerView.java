/*
 * A Banner that also applies a dot selector drawable whenever a page adapter is set, and exposes a
 * TabListener that controls auto-play. That listener sets the auto-play interval on resume, stops
 * auto-play on pause or when hidden, and starts it when shown again.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.banner.BannerPagerAdapter;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.bannerview.Banner;
import com.solvabex.besttravel.module.tabmodule.TabListener;

public class HomePageBannerView extends Banner {

    public HomePageBannerView(Context context) {
        super(context);
    }

    public HomePageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomePageBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public Banner setPageAdapter(BannerPagerAdapter adapter) {
        // Every adapter assignment goes through setListenerAndDots so the dot selector is always
        // applied with it.
        return setListenerAndDots(adapter);
    }

    private static final int autoScrollDelay = 4000;

    public HomePageBannerView setListenerAndDots(BannerPagerAdapter adapter) {
        // A null adapter is ignored and leaves the current adapter in place.
        if (adapter != null) {
            // Calls the Banner version directly; calling setPageAdapter here would recurse back
            // into the override above.
            super.setPageAdapter(adapter);
            setDotViewSelector(R.drawable.selector_banner_dot);
        }
        return this;
    }

    private TabListener fragmentLifeCycleCallback = new TabListener() {

        @Override
        public void onResume() {
            setAutoPlayInterval(4000L);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            if (hidden) {
                stopAutoPlay();
            } else {
                startAutoPlay();
            }
        }

        @Override
        public void onPause() {
            stopAutoPlay();
        }
    };

    /**
     * The same listener instance is returned on every call; it only affects auto-play once the
     * caller forwards lifecycle events to it.
     */
    public TabListener getFragmentliveCycleCallBack() {
        return fragmentLifeCycleCallback;
    }
}
