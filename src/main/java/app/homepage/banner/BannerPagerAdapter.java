/*
 * Feeds a banner ViewPager that has one page per item, or the item count times loopFactor when the
 * pager reports looping enabled. Each page maps back to an item by modulo. Subclasses supply the
 * items and, as the holder factory, create the holders that build and bind page views. After each
 * update, landing on the very first or last page jumps without animation to the position the pager
 * returns for its first or last item. setViewPager must be called first, because getCount returns
 * 0 until then.
 */
package app.homepage.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.widget.RecommendViewPager;

import app.bannerholder.BannerHolder;
import app.bannerholder.BannerHolderFactory;

import java.util.ArrayList;

public abstract class BannerPagerAdapter<T> extends PagerAdapter implements BannerHolderFactory<BannerHolder<T>> {

    /**
     * With looping on and 4 items, getCount is 1200, and page 5 maps to item 5 % 4 = 1.
     */
    private final int loopFactor = 300;
    private RecommendViewPager<T> viewPager;

    public abstract void setItems(ArrayList<T> items);

    public abstract ArrayList<T> getItems();

    public int getItemCount() {
        final ArrayList<T> items = getItems();
        return items != null ? items.size() : 0;
    }


    public int getRealPosition(int position) {
        final int count = getItemCount();
        // Returning 0 with no items avoids a modulo by zero.
        if (count == 0) {
            return 0;
        }
        return position % count;
    }


    /**
     * A null reusableView gets a new holder, stored in the view's tag under banner_item_tag. A
     * non-null view must already carry that tag. Binding is skipped when there are no items, and
     * position must already be a real item index.
     */
    public View bindBannerView(int position, View reusableView, ViewGroup container) {
        final BannerHolder<T> viewHolder;

        if (reusableView == null) {
            viewHolder = createHolder();
            reusableView = viewHolder.createView(container);
            reusableView.setTag(R.id.banner_item_tag, viewHolder);
        } else {
            viewHolder = (BannerHolder<T>) reusableView.getTag(R.id.banner_item_tag);
        }

        if (getItemCount() > 0) {
            viewHolder.bind(position, getItems().get(position));
        }

        return reusableView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Nothing happens until a pager is set and has child views.
        if (viewPager != null && viewPager.getChildCount() > 0) {
            int position = viewPager.getCurrentItem();

            if (position == 0) { // 第一页
                position = viewPager.getFristItem();
            } else if (position == this.getCount() - 1) {
                position = viewPager.getLastItem();
            }

            if (position >= 0) { // 不做平滑过渡
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public int getCount() {
        if (viewPager != null) {
            return viewPager.isLoopEnabled() ? getItemCount() * loopFactor : getItemCount();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = getRealPosition(position);
        final View view = bindBannerView(realPosition, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setViewPager(RecommendViewPager<T> viewPager) {
        this.viewPager = viewPager;
    }
}
