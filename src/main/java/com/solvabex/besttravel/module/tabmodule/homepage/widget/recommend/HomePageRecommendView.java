/*
 * Typed RecommendViewPager for the home page's recommended shop owners. It installs a
 * RecommendViewPageAdapter as its looping adapter and forwards owner taps to an
 * OwnerClickListener. After the owners change, it refreshes the adapter and jumps back to the
 * first page.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.solvabex.besttravel.module.tabmodule.homepage.adapter.RecommendViewPageAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.widget.RecommendViewPager;

import clicklistener.OwnerClickListener;

/**
 * 首页推荐店主的翻页视图
 */
public class HomePageRecommendView extends RecommendViewPager<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> {

    public HomePageRecommendView(Context context) {
        super(context);
    }

    public HomePageRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecommendAdapter(RecommendViewPageAdapter adapter) {
        // A null adapter is ignored, leaving any earlier adapter in place.
        if (adapter != null) {
            setLoopAdapter(adapter);
        }
    }

    public void setOnOwnerClickListener(OwnerClickListener<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> listener) {
        setOnItemClickListener(listener);
    }

    /**
     * Rebuilds the pages for the adapter's current owners and shows the first one.
     */
    public void notifyDataChanged() {
        // Does nothing until setRecommendAdapter has installed an adapter.
        if (getLoopAdapter() != null) {
            getLoopAdapter().notifyDataSetChanged();
            // With looping on, getFristItem is the adapter's item count rather than 0; for
            // example, 5 owners give position 5. false makes the jump without animation.
            setCurrentItem(getFristItem(), false);
        }
    }
}
