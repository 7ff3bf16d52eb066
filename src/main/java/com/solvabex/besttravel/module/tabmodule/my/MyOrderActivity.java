/*
 * Lists orders in five ViewPager pages (pending, processing, to be evaluated, refund, all) under
 * an OrderTabView, for a shopper or a shop owner as set by the is_shop_owner extra. initData reads
 * the extras, labels the tabs, builds one OrderListFragment per status and opens the page given by
 * order_status. Tab taps move the pager and reload that page with the current uid, while swipes
 * move the tab view's line and highlight. The adapter reassigns the fragment fields so that
 * reloads reach the instances actually attached.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.OrderTabView;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends MyBaseFragmentActivity implements OrderTabView.OnNumberClickListener {

    private OrderTabView orderTabView;
    private boolean isShopOwner;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    private int currentIndex;

    private List<Fragment> fragments;

    private OrderListFragment pendingFragment;
    private OrderListFragment processingFragment;
    private OrderListFragment evaluatedFragment;
    private OrderListFragment refundFragment;
    private OrderListFragment allFragment;
    private UserUtil userUtil;

    /**
     * Page index to open first, where 4 is the all page. The intent's order_status replaces it in
     * initData.
     */
    private int orderStatus = 4;

    private void bindTabListener() {
        orderTabView.setOnNumberClickListener(this);
    }

    /**
     * Must run after isShopOwner is read, since each fragment is created with it. The list order
     * fixes page indices 0 to 4, which the adapter switch and the onTab handlers rely on.
     */
    private void initFragments() {
        fragments = new ArrayList<>();

        pendingFragment = OrderListFragment.newInstance("pendingOrders",
                isShopOwner);
        processingFragment = OrderListFragment.newInstance(
                "processing", isShopOwner);
        evaluatedFragment = OrderListFragment.newInstance(
                "beEvaluated", isShopOwner);
        refundFragment = OrderListFragment.newInstance(
                "refund", isShopOwner);
        allFragment = OrderListFragment
                .newInstance("all", isShopOwner);

        fragments.add(pendingFragment);
        fragments.add(processingFragment);
        fragments.add(evaluatedFragment);
        fragments.add(refundFragment);
        fragments.add(allFragment);
    }

    @Override
    public Class<? extends Fragment> getFragmentClass(int position) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void setupViews() {
        orderTabView = (OrderTabView) findViewById(R.id.orderTabView);
        viewPager = (ViewPager) findViewById(R.id.vp_order);
        hideRightViews();
        bindTabListener();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isShopOwner = getIntent().getBooleanExtra("is_shop_owner", false);
        }
        // Only the first tab's label and the title depend on the role: shop owners see orders
        // waiting to be received, others see orders waiting for payment.
        if (isShopOwner) {
            orderTabView.setOneText(R.string.order_waiting_receive);
            setTitleText(R.string.shop_order_mgn);
        } else {
            orderTabView.setOneText(R.string.order_waiting_pay);
            setTitleText(R.string.my_order);
        }
        orderStatus = getIntent().getIntExtra("order_status", 4);
        userUtil = UserUtil.getInstance(this);
        orderTabView.setTwoText(R.string.order_processing);
        orderTabView.setThreeText(R.string.order_waiting_evaluate);
        orderTabView.setFourText(R.string.order_waiting_refund);
        orderTabView.setFiveText(R.string.all);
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

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, FragmentPagerAdapter can return a fragment
                // restored by the FragmentManager instead of calling getItem. The list and the
                // five fields are therefore pointed at that instance; otherwise reloads would
                // reach fragments that are not attached. The cast requires every page to be an
                // OrderListFragment.
                OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                switch (position) {
                    case 0: pendingFragment = fragment; break;
                    case 1: processingFragment = fragment; break;
                    case 2: evaluatedFragment = fragment; break;
                    case 3: refundFragment = fragment; break;
                    case 4: allFragment = fragment; break;
                    default: break;
                }
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            // 参数⑴表示移动页面的位置
            // 参数⑵表示移动页面的偏移百分比。
            // 参数⑶表示移动的像素位置
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentIndex is the last selected page. The tab view receives it alongside the
                // scroll position and offset.
                orderTabView.updateBottomLinePosition(position, currentIndex, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                orderTabView.setCurrentTextColor(position);
                // Recorded so that later onPageScrolled calls receive it.
                currentIndex = position;
            }
        });
        // Opens the page from order_status, for example the default 4 for the all page. The
        // listener is already set, so the tab highlight follows.
        viewPager.setCurrentItem(orderStatus, true);

        // All five lists are loaded up front with the current uid, not just the visible one, once
        // the pager's first layout has made the fragments' views that the answers fill.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pendingFragment.reloadWithOwner("pendingOrders", isShopOwner, userUtil.getUid());
                processingFragment.reloadWithOwner("processing", isShopOwner, userUtil.getUid());
                evaluatedFragment.reloadWithOwner("beEvaluated", isShopOwner, userUtil.getUid());
                refundFragment.reloadWithOwner("refund", isShopOwner, userUtil.getUid());
                allFragment.reloadWithOwner("all", isShopOwner, userUtil.getUid());
            }
        });

        // For the default all page, the tab view is given 5, one past the page index. Other start
        // pages get no such call.
        if (orderStatus == 4) {
            orderTabView.moveBottomLineTo(orderStatus + 1);
        }
        // With five pages, a limit of 4 keeps every page on both sides of the current one, so the
        // pager never destroys any of the five list fragments while swiping.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected int getDefaultTab() {
        return 0;
    }

    @Override
    protected int getTabCount() {
        return 0;
    }

    @Override
    public void onTabOne() {
        viewPager.setCurrentItem(0, true);
        pendingFragment.showLoadingDialog();
        pendingFragment.reloadWithOwner("pendingOrders", isShopOwner, userUtil.getUid());
    }

    @Override
    public void onTabFour() {
        viewPager.setCurrentItem(3, true);
        refundFragment.showLoadingDialog();
        refundFragment.reloadWithOwner("refund", isShopOwner, userUtil.getUid());
    }

    @Override
    public void onTabTwo() {
        viewPager.setCurrentItem(1, true);
        processingFragment.showLoadingDialog();
        processingFragment.reloadWithOwner("processing", isShopOwner, userUtil.getUid());
    }

    @Override
    public void onTabFive() {
        viewPager.setCurrentItem(4, true);
        allFragment.showLoadingDialog();
        allFragment.reloadWithOwner("all", isShopOwner, userUtil.getUid());
    }

    @Override
    public void onTabThree() {
        viewPager.setCurrentItem(2, true);
        evaluatedFragment.showLoadingDialog();
        evaluatedFragment.reloadWithOwner("beEvaluated", isShopOwner, userUtil.getUid());
    }
}
