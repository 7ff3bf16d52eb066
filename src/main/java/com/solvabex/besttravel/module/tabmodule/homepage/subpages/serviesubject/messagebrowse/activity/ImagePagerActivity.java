/*
 * Full-screen pager of images. Callers pass a URL list and a start index as extras, and each page
 * is an ImageDetailFragment built from one URL. onCreate reads the extras and builds the adapter.
 * onPostCreate attaches the adapter, installs the page listener, applies any saved position and
 * selects the page. onSaveInstanceState records the current page for the next creation.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private static final String STATE_POSITION_KEY = "STATE_POSITION";
    private HackyViewPager pager;
    private TextView indicator;
    private ImagePagerAdapter adapter;
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_detail_pager);

        indicator = (TextView) findViewById(R.id.indicator);

        // Defaults to the first image when no index is passed.
        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        pager = (HackyViewPager) findViewById(R.id.pager);
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), stringArrayListExtra);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so the third page shows 3 of the total count.
                String text = getString(R.string.viewpager_indicator, i + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Set current item
        if (savedInstanceState != null) {
            // A saved position from a recreated activity takes precedence over the intent index.
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        }
        // The indicator starts at 1; selecting a different page below fires onPageSelected, which
        // then shows the real position.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        pager.setCurrentItem(currentPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A missing URL extra yields zero pages.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called when the pager needs a page's fragment; each call creates a new
            // ImageDetailFragment with that URL in its arguments.
            String url = urls.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

}
