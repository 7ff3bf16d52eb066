/*
 * Pages through views supplied by the caller. Tapping any page opens a full-screen image viewer at
 * that page's index, with the whole URL list. Pages come from setViews and URLs from setImageUrls,
 * so the two lists must line up by index, and the URLs must be set before a tap.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImgViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;
    private ArrayList<String> imageUrls;

    public ImgViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    /**
     * Passes the URL list and the start index under the "image_urls" and "image_index" extras. It
     * is protected so a subclass can change how the viewer opens.
     */
    protected void openImagePager(ArrayList<String> list, int position) {
        Intent intent = new Intent(context,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", position);
        context.startActivity(intent);

    }

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position));
        // The listener captures this page's position, so a tap on page 2 opens the viewer at index
        // 2.
        views.get(position).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openImagePager(imageUrls, position);
            }
        });
        return views.get(position);
    }

    /**
     * instantiateItem returns the page view itself, so the match is by identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
