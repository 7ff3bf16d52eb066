/*
 * Two CouponListFragment pages in a FragmentPagerAdapter, kept in step with CouponTabView both
 * ways: page scrolls move the tab underline and colour, and tab taps move the pager. currentIndex
 * holds the last selected page, which is fed to the underline offset while scrolling. Both
 * fragments are asked to load after the pager's first layout.
 */
package com.solvabex.besttravel.module.tabmodule.my.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CouponTabView;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券: two pages of CouponListFragment, the unused coupons and the used ones, under a
 * CouponTabView.
 */
public class CouponListActivity extends MyBaseActivity implements CouponTabView.TabSelectListener {

    private CouponTabView tabView;
    private ViewPager viewPager;
    private List<CouponListFragment> fragments;
    /**
     * Last selected page, which onPageScrolled passes as the page the underline moves from; it
     * starts at 0.
     */
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.coupon);
        hideRightViews();
        tabView = (CouponTabView) findViewById(R.id.couponTabView);
        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
    }

    @Override
    protected void initData() {
        super.initData();
        tabView.setOneText(R.string.coupon_un_use);
        tabView.setTwoText(R.string.coupon_already_use);
        tabView.setOnNumberClickListener(this);

        // Page 0 holds the unused coupons, page 1 the used ones.
        fragments = new ArrayList<>();
        fragments.add(CouponListFragment.newInstance("coupon_un_use"));
        fragments.add(CouponListFragment.newInstance("coupon_already_use"));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabView.updateBottomLineOffset(position, currentIndex, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabView.setCurrentTextColor(position);
                // Stored after the colour change so the next scroll measures from this page.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabView.setDefaultClick(1);

        // Both lists are loaded up front, as the order screen does with its pages, once the pager
        // has made the pages' views (after its first layout), which the answers are shown in.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Each fragment is given the same type string it was created with.
                fragments.get(0).reloadCoupons("coupon_un_use");
                fragments.get(1).reloadCoupons("coupon_already_use");
            }
        });
    }

    @Override
    public void onFirstTabSelected() {
        // true animates the change, and onPageSelected then updates the tab colour and
        // currentIndex.
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onSecondTabSelected() {
        viewPager.setCurrentItem(1, true);
    }
}
