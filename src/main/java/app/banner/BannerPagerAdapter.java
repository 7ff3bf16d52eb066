/*
 * Feeds a BannerLoopViewPager with pages built from a data list, and repeats the list many times
 * when the pager can loop. Subclasses supply the list through setData and getData, and the page
 * objects through createItem. instantiateItem maps a pager position to a list index, then getView
 * creates a BannerItem, builds its view, keeps the item in the view's tag and binds the data.
 * setViewPager must be called first, because getCount reports no pages while no pager is set.
 * finishUpdate swaps a current page of 0 for the pager's getFristItem and the last page for
 * getLastItem, without animation.
 */
package app.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.bannerview.widget.BannerLoopViewPager;

import app.banneritem.BannerItem;
import app.banneritem.BannerItemFactory;

import java.util.ArrayList;

public abstract class BannerPagerAdapter<T> extends PagerAdapter implements
        BannerItemFactory<BannerItem<T>> {
    /**
     * Multiplies the page count in loop mode: with 5 items the pager reports 1500 pages.
     */
    private final int loopFactor;
    public abstract void setData(ArrayList<T> data);
    public abstract ArrayList<T> getData();
    private BannerLoopViewPager<T> viewPager;

    public BannerPagerAdapter() {
        this.loopFactor = 300;
    }

    public int getDataCount() {
        ArrayList<T> datas = getData();
        return datas != null ? datas.size() : 0;
    }

    public int getRealPosition(int position) {
        int count = getDataCount();
        if (count == 0) {
            return 0;
        }
        // Wraps a virtual page onto the data list: with 5 items, position 1203 maps to index 3.
        return position % count;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BannerItem<T> recycled = null;
        if (null == convertView) {
            recycled = createItem();
            convertView = recycled.createView(parent.getContext());
            convertView.setTag(R.id.banner_item_tag, recycled);
        } else {
            recycled = (BannerItem<T>) convertView.getTag(R.id.banner_item_tag);
        }
        if (getDataCount() > 0)
            recycled.bindData(position, getData().get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return viewPager != null ?
                (viewPager.isCanLoop() ? getDataCount() * loopFactor : getDataCount())
                : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Returning early keeps setCurrentItem away from a pager that has no child views yet.
        if (viewPager == null || viewPager.getChildCount() <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            currentItem = viewPager.getFristItem();
        } else if (currentItem == getCount() - 1) {
            currentItem = viewPager.getLastItem();
        }
        if (currentItem >= 0)
            viewPager.setCurrentItem(currentItem, false);
    }

    public void setViewPager(BannerLoopViewPager<T> viewPager) {
        this.viewPager = viewPager;
    }

}
