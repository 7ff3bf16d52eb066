/*
 * Builds the home tab as a pull-to-refresh list: a header with a banner carousel, a grid of
 * service buttons and a recommendation pager, then body rows held by HomePagerAdapter. initViews
 * wires it in a fixed order: the header is inflated and its views stored, header adapters and
 * click listeners are attached, then the list adapter and presenter are created, and a posted
 * runnable shows the loading dialog and sets the list refreshing. A pull calls
 * presenter.loadHomePage, and results come back through dataCallback, whose methods fill each
 * adapter. Click listeners turn server type codes or view ids into activity launches, most of them
 * logging an analytics event with eventParams.
 */
package com.solvabex.besttravel.module.tabmodule.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.ListDividerDecoration;
import com.solvabex.besttravel.module.tabmodule._tbase.UserTabFragment;
import com.solvabex.besttravel.module.tabmodule.city.HomeCityActivity;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.adapter.BannerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.adapter.HomePagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.adapter.RecommendViewPageAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.adapter.ServiceOptionsAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.EntertainmentActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.EntertainmentDetalisActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.MessageBrowseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.ScenicSpotsDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.MoreThemeActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.HeaderView;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.HomePageBannerView;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.HomePageRecommendView;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseSearchActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.MgnProductsListActivity;
import com.umeng.analytics.MobclickAgent;

import app.pageindicator.ItemSelectListener;

import app.homepage.view.HomePageView;

import clicklistener.OwnerClickListener;

import app.homepage.item.HomePageItem;

import app.homepage.presenter.HomePagerPresenter;
import app.homepage.presenter.HomePagePresenter;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */
public class TabHomePageFragment extends UserTabFragment {
    /**
     * Filled by the view binder's bind and set back to null by its unbinder.
     */
    @BindView(R.id.iRecyclerView)
    IRecyclerView iRecyclerView;

    /**
     * Holds the body rows below the header; created in initViews and filled by showIndexList.
     */
    private HomePagerAdapter homePagerAdapter;
    /**
     * These header views are assigned in createHeaderView; every dataCallback method and click
     * listener reads them, so they must be set before any data or click arrives.
     */
    private HomePageBannerView bannerView;
    private CustomGridView serviceOptions;
    private View recommendContainer;
    private TextView titleView;
    private HomePageRecommendView recommendView;

    /**
     * Created in initAdapters, which attaches them to the header views and so must run after
     * createHeaderView.
     */
    private BannerAdapter bannerAdapter;
    private ServiceOptionsAdapter serviceOptionsAdapter;
    private RecommendViewPageAdapter recommendAdapter;
    /**
     * 事件Map
     */
    private HashMap<String, String> eventParams;

    /**
     * Created at the end of initViews with dataCallback, after every adapter it will fill exists.
     */
    private HomePagerPresenter presenter;

    /**
     * Receives the presenter's results and sends each part of the page to its adapter or view.
     */
    private HomePageView dataCallback = new HomePageView() {
        @Override
        public void showHomePage(HomePagerModel model) {

        }

        @Override
        public void showRecommendList(HomePagerModel.DataBean.RecommendListBean listBean) {
            // A null recommendation list hides the whole recommendation section; otherwise the
            // title and owner list are loaded and the pager is told to redraw.
            if (listBean != null) {
                titleView.setText(listBean.getTitle());
                recommendAdapter.setItems(listBean.getOwnerList());
                recommendView.notifyDataChanged();
            } else {
                recommendContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void showBannerList(ArrayList<HomePagerModel.DataBean.BannerListBean> beans) {
            // Autoplay is stopped before the banner data is replaced and restarted after the
            // refresh, so the carousel does not keep paging while its adapter changes.
            bannerView.stopAutoPlay();
            bannerAdapter.setData(beans);
            bannerView.refreshData();
            bannerView.startAutoPlay();
        }

        @Override
        public void showButtonList(ArrayList<HomePagerModel.DataBean.ButtonListBean> beans) {
            serviceOptionsAdapter.setButtons(beans);
        }

        // This and onError are the two places in this fragment that end a load, so both stop the
        // refresh indicator and hide the loading dialog.
        @Override
        public void showIndexList(ArrayList<HomePageItem> items) {
            homePagerAdapter.setItems(items);
            iRecyclerView.setRefreshing(false);
            hideLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            // Appending "" turns a null message into the text "null" instead of passing null to
            // the logger.
            TraceLogger.logInfo(throwable.getLocalizedMessage() + "");
            ToastUtils.showToast(getActivity(), "请求失败请重试!");
            iRecyclerView.setRefreshing(false);
            hideLoading();
        }
    };

    /**
     * 下拉刷新
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Each pull reloads the whole page; the results come back through dataCallback.
            presenter.loadHomePage();
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast relies on the LinearLayoutManager set in initViews.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // Banner visibility is checked only while the first visible position is 1; at any
            // other position the autoplay state is left as it was.
            if (firstVisibleItemPosition == 1) {
                Rect rect = new Rect();
                // getLocalVisibleRect overwrites rect with the banner's visible part, and its
                // boolean result, true when any part of the banner is on screen, picks resume or
                // pause.
                iRecyclerView.getHitRect(rect);
                if(bannerView.getLocalVisibleRect(rect)){
                    resumeBanner();
                } else {
                    pauseBanner();
                }
            }
        }

        // The isRunning checks make pause and resume act only when the state actually changes,
        // since onScrolled fires for every scroll step.
        public void pauseBanner() {
            if (bannerView.isRunning()) bannerView.stopAutoPlay();
        }

        public void resumeBanner() {
            if (!bannerView.isRunning()) bannerView.startAutoPlay();
        }
    };

    /**
     * Banner点击事件
     */
    private ItemSelectListener<HomePagerModel.DataBean.BannerListBean> bannerClickListener = new ItemSelectListener<HomePagerModel
            .DataBean.BannerListBean>() {
        // Codes the banner item's type string is parsed into; a code not listed here, such as 2,
        // falls through the switch and the click does nothing.
        private static final int TYPE_THEME = 1;
        private static final int TYPE_MGN_PRODUCT = 10;
        private static final int TYPE_HOUSE = 20;
        private static final int TYPE_CHARTERED = 30;
        private static final int TYPE_SCENIC = 40;
        private static final int TYPE_ENTERTAINMENT = 50;
        private static final int TYPE_FOOD = 60;

        @Override
        public void onItemSelected(int position, HomePagerModel.DataBean.BannerListBean item) {
            if (item != null) {
                // -1 marks a type that could not be parsed; the exception is printed and the click
                // is ignored. Example: "10" opens the product detail screen with extra "id", while
                // "abc" leaves type at -1 and nothing opens.
                int type = -1;
                try {
                    type = Integer.parseInt(item.getType());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (type != -1) {
                    Intent intent;
                    switch (type) {
                        case TYPE_THEME:
                            intent = new Intent(getActivity(), ThemeActivity.class);
                            // Extra keys differ by destination: themes use "THEME_ID_KEY", houses
                            // "hid", and the other types "id", each carrying the banner's item id.
                            intent.putExtra("THEME_ID_KEY", item.getItem_id());
                            startActivity(intent);
                            break;
                        case TYPE_MGN_PRODUCT:
                            intent = new Intent(getActivity(), HomeMgnProductDetaillActivity.class);
                            intent.putExtra("id", item.getItem_id());
                            startActivity(intent);
                            break;
                        case TYPE_HOUSE:
                            intent = new Intent(getActivity(), HouseInfoDetailActivity.class);
                            intent.putExtra("hid", item.getItem_id());
                            startActivity(intent);
                            break;
                        case TYPE_CHARTERED:
                            intent = new Intent(getActivity(), CharteredDetailsActivity.class);
                            intent.putExtra("id", item.getItem_id());
                            startActivity(intent);
                            break;
                        case TYPE_SCENIC:
                            intent = new Intent(getActivity(), ScenicSpotsDetailsActivity.class);
                            intent.putExtra("id", item.getItem_id());
                            startActivity(intent);
                            break;
                        case TYPE_ENTERTAINMENT:
                            intent = new Intent(getActivity(), EntertainmentDetalisActivity.class);
                            intent.putExtra("id", item.getItem_id());
                            startActivity(intent);
                            break;
                        case TYPE_FOOD:
                            intent = new Intent(getActivity(), FoodDetailsActivity.class);
                            intent.putExtra("id", item.getItem_id());
                            startActivity(intent);
                            break;
                    }
                }
            }
        }
    };

    /**
     * 服务选项点击事件
     */
    private AdapterView.OnItemClickListener serviceClickListener = new AdapterView.OnItemClickListener() {
        // Same numeric codes as the banner types, but these open list or search screens rather
        // than detail screens, and each one logs an analytics event first.
        private static final int LINK_CHARTERED = 30;
        private static final int LINK_MGN = 10;
        private static final int LINK_HOUSE = 20;
        private static final int LINK_SCENIC = 40;
        private static final int LINK_ENTERTAINMENT = 50;
        private static final int LINK_FOOD = 60;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int type = -1;
            try {
                // getButton is called inside the try, so a failure looking up the button is caught
                // along with a bad number and the click is ignored.
                type = Integer.parseInt(serviceOptionsAdapter.getButton(position).getLink_type());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (type != -1) {
                switch (type) {
                    case LINK_CHARTERED:
                        // eventParams carries the account value set in initAccountParams, which
                        // initViews calls before any listener is attached.
                        MobclickAgent.onEvent(getActivity(), "first_page_car", eventParams);
                        startActivity(new Intent(getActivity(), CharteredActivity.class));
                        break;
                    case LINK_MGN:
                        MobclickAgent.onEvent(getActivity(), "first_page_keeper", eventParams);
                        startActivity(new Intent(getActivity(), MgnProductsListActivity.class));
                        break;
                    case LINK_HOUSE:
                        MobclickAgent.onEvent(getActivity(), "first_page_hotel", eventParams);
                        startActivity(new Intent(getActivity(), HouseSearchActivity.class));
                        break;
                    case LINK_SCENIC:
                        MobclickAgent.onEvent(getActivity(), "first_page_scenic", eventParams);
                        startActivity(new Intent(getActivity(), MessageBrowseActivity.class));
                        break;
                    case LINK_ENTERTAINMENT:
                        MobclickAgent.onEvent(getActivity(), "first_page_play", eventParams);
                        startActivity(new Intent(getActivity(), EntertainmentActivity.class));
                        break;
                    case LINK_FOOD:
                        MobclickAgent.onEvent(getActivity(), "first_page_food", eventParams);
                        startActivity(new Intent(getActivity(), FoodActivity.class));
                        break;
                }
            }
        }
    };
    /**
     * 推荐点击事件
     */
    private OwnerClickListener<HomePagerModel.DataBean.RecommendListBean.OwnerListBean> ownerClickListener = new OwnerClickListener<HomePagerModel.DataBean.RecommendListBean.OwnerListBean>() {
        @Override
        public void onItemClick(int position, HomePagerModel.DataBean.RecommendListBean.OwnerListBean item) {
            // Every recommended item opens the product detail screen, with its recommend id under
            // "id"; item is used without a null check.
            startActivity(new Intent(getActivity(), HomeMgnProductDetaillActivity.class).putExtra("id", item.getRecommend_id()));
        }
    };

    /**
     * 主题图片点击事件
     */
    private View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is read under the clicked view's own id as key; the instanceof check rejects
            // both null and any other type, so clicks without an IndexListBean tag do nothing.
            Object tag = v.getTag(v.getId());
            if (tag != null && tag instanceof HomePagerModel.DataBean.IndexListBean) {
                HomePagerModel.DataBean.IndexListBean info = (HomePagerModel.DataBean.IndexListBean) tag;
                // The view id chooses which id is sent: "more" opens the theme list with the
                // entry's id and title, while photo1, photo2 and photo3 open one theme with the
                // big, first small or second small picture id.
                switch (v.getId()) {
                    case R.id.more:
                        MobclickAgent.onEvent(getActivity(), "first_page_theme_item_more", eventParams);
                        startActivity(new Intent(getActivity(), MoreThemeActivity.class)
                                .putExtra("THEME_ID_KEY", info.getId())
                                .putExtra("THEME_MORE_TITLE", info.getTitle())
                        );
                        break;
                    case R.id.photo1:
                        MobclickAgent.onEvent(getActivity(), "first_page_theme_item", eventParams);
                        startActivity(new Intent(getActivity(), ThemeActivity.class)
                                .putExtra("THEME_ID_KEY", info.getPic_big_id())
                        );
                        break;
                    case R.id.photo2:
                        MobclickAgent.onEvent(getActivity(), "first_page_theme_item", eventParams);
                        startActivity(new Intent(getActivity(), ThemeActivity.class)
                                .putExtra("THEME_ID_KEY", info.getPic_s1_id())
                        );
                        break;
                    case R.id.photo3:
                        MobclickAgent.onEvent(getActivity(), "first_page_theme_item", eventParams);
                        startActivity(new Intent(getActivity(), ThemeActivity.class)
                                .putExtra("THEME_ID_KEY", info.getPic_s2_id())
                        );
                        break;
                }
            }
        }
    };
    /**
     * 精品城市点击事件
     */
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // "more" opens city selection with "tag" set to true; a city image opens that city
            // only when its tag is a ListBean, otherwise the click is ignored.
            switch (v.getId()) {
                case R.id.more:
                    startActivity(new Intent(getActivity(), SelectCityActivity.class)
                            .putExtra("tag", true));
                    break;
                case R.id.cityImg:
                    Object tag = v.getTag(v.getId());
                    if (tag != null && tag instanceof HomePagerModel.DataBean.RecommendCityBean.ListBean) {
                        HomePagerModel.DataBean.RecommendCityBean.ListBean info = (HomePagerModel.DataBean.RecommendCityBean.ListBean) tag;
                        startActivity(new Intent(getActivity(), HomeCityActivity.class).putExtra("city_id", info.getId()));
                    }
                    break;
            }
        }
    };

    /**
     * 生成HeaderView
     */
    private View createHeaderView(IRecyclerView iRecyclerView) {
        // Inflated against the header container with attachToRoot false, so layout params come
        // from that container while addHeaderView in initViews does the actual attaching.
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_homepager_header, iRecyclerView.getHeaderContainer(), false);
        // These assignments fill the header fields that initAdapters, initDb and dataCallback all
        // depend on.
        bannerView = (HomePageBannerView) headerView.findViewById(R.id.bannerView);
        serviceOptions = (CustomGridView) headerView.findViewById(R.id.serviceOptions);
        AutoUtils.autoSize(serviceOptions);
        recommendContainer = headerView.findViewById(R.id.recommendView);
        titleView = (TextView) headerView.findViewById(R.id.title);
        recommendView = (HomePageRecommendView) headerView.findViewById(R.id.recommendVp);
        //绑定Banner的生命周期回调
        setTabListener(bannerView.getFragmentliveCycleCallBack());
        return headerView;
    }

    /**
     * 初始化点击事件
     */
    private void initDb() {
        // Needs the views set by createHeaderView; the listeners themselves are built when the
        // fragment object is created.
        bannerView.setOnItemClickListener(bannerClickListener);
        serviceOptions.setOnItemClickListener(serviceClickListener);
        recommendView.setOnOwnerClickListener(ownerClickListener);
    }

    /**
     * 初始化Adapter
     */
    private void initAdapters() {
        bannerAdapter = new BannerAdapter(getActivity());
        serviceOptionsAdapter = new ServiceOptionsAdapter(getActivity());
        recommendAdapter = new RecommendViewPageAdapter(getActivity());
        bannerView.setPageAdapter(bannerAdapter);
        serviceOptions.setAdapter(serviceOptionsAdapter);
        recommendView.setRecommendAdapter(recommendAdapter);
    }

    /**
     * 初始化事件参数
     */
    private void initAccountParams() {
        // Rebuilt on each initViews call; when the user id is null or empty, "demo_account" is
        // sent instead.
        eventParams = new HashMap<>();
        eventParams.put("account", !TextUtils.isEmpty(userUtil.getUid()) ? userUtil.getUid() : "demo_account");
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain R.id.iRecyclerView for the view binder to find.
        return R.layout.tab_fragment__homepage;
    }

    @Override
    protected void initViews() {
        // Runs first so eventParams exists before any click listener can fire.
        initAccountParams();
        //滚动时根据Banner是否可见控制轮播
        iRecyclerView.addOnScrollListener(scrollListener);
        iRecyclerView.setOnRefreshListener(refreshListener);
        iRecyclerView.setRefreshHeaderView(new HeaderView(getActivity()));
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListDividerDecoration listDivider = new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, 24, Color.parseColor("#ededed"));
        iRecyclerView.addItemDecoration(listDivider);
        // The header must be created here, before initAdapters and initDb, because both read the
        // views it stores.
        iRecyclerView.addHeaderView(createHeaderView(iRecyclerView));
        // The refresh header container is excluded from the divider decoration.
        listDivider.setIgnoredView(iRecyclerView.getRefreshHeaderContainer());
        initAdapters();
        initDb();
        homePagerAdapter = new HomePagerAdapter(getActivity());
        homePagerAdapter.setThemeClickListener(themeClickListener);
        homePagerAdapter.setCityClickListener(cityClickListener);
        iRecyclerView.setIAdapter(homePagerAdapter);
        // Built last, after all adapters and listeners, so the first result always finds them
        // ready.
        presenter = new HomePagePresenter(dataCallback);
        // Posting defers the first refresh to a later pass of the UI thread's queue, after the
        // current setup has finished.
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
                iRecyclerView.setRefreshing(true);
            }
        });
    }
}
