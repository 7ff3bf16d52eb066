/*
 * Shows two message pages, notifications and personal messages, in a ViewPager under a two-sided
 * MsgTabView. Views are found in setupViews, and the pager is filled in initData, which then opens
 * the personal page. Tapping either side moves the pager, and each swipe reports the selected page
 * back to the tab view, so the two stay in step.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.MsgTabView;
import com.solvabex.besttravel.module.tabmodule.my.fragment.MessageNotifyFragment;
import com.solvabex.besttravel.module.tabmodule.my.fragment.PersonalMessageFragment;

import java.util.ArrayList;

public class MyMessageActivity extends MyBaseFragmentActivity implements MsgTabView.OnLRClickListener {

    private MsgTabView tabTitleView;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private int currentIndex;

    private void bindTabListener() {
        tabTitleView.setOnLRClickListener(this);
    }

    /**
     * Order matters here: the notify fragment goes first and the personal one second. This matches
     * the left and right tab texts and the pages chosen in onLeftSelected and onRightSelected.
     * Each fragment gets a Bundle whose msgs list is null.
     */
    private void initFragments() {
        fragments = new ArrayList<>();

        final PersonalMessageFragment fragOne = new PersonalMessageFragment();
        final Bundle one = new Bundle();
        one.putStringArrayList("msgs", null);
        fragOne.setArguments(one);

        final MessageNotifyFragment fragTwo = new MessageNotifyFragment();
        final Bundle two = new Bundle();
        two.putStringArrayList("msgs", null);
        fragTwo.setArguments(two);

        fragments.add(fragTwo);
        fragments.add(fragOne);
    }

    @Override
    public Class<? extends Fragment> getFragmentClass(int position) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void setupViews() {
        tabTitleView = (MsgTabView) findViewById(R.id.msgTitleView);
        viewPager = (ViewPager) findViewById(R.id.vp_message);

        setTitleText(R.string.message);
        hideRightViews();
        bindTabListener();
    }

    @Override
    protected void initData() {
        tabTitleView.setLeftText(R.string.notify);
        tabTitleView.setRightText(R.string.personal_message);
        tabTitleView.showRightIcon();

        initFragments();

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the page shifted up by one: page 0 (notify) gives 1, and page 1
                // (personal) gives 2.
                tabTitleView.setCurrentTextColor(position + 1);
                currentIndex = position;
            }
        });
        // Opens on index 1, the personal messages page. The listener is registered first, so the
        // tab view's highlight follows this switch.
        viewPager.setCurrentItem(1, true);

    }

    /**
     * Returns 0 whichever page initData opens.
     */
    @Override
    protected int getDefaultTab() {
        return 0;
    }

    @Override
    protected int getTabCount() {
        return 0;
    }

    @Override
    public void onLeftSelected() {
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onRightSelected() {
        viewPager.setCurrentItem(1, true);
    }

}
