/*
 * Shows a paged, pull-to-refresh list of products for one city, with a header row carrying the
 * city's image and names. The city comes from the launching intent or from saved preferences.
 * loadPage requests one page and appends its rows to productList, which the adapter renders.
 * Pull-down, a city change and a "2" result from the detail screen reset to page 1, while pull-up
 * asks for the next page. A failed or empty result swaps the list for a tip image, and the top bar
 * fades in once the list scrolls past its header rows.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.bean.HttpsDataTest;
import com.solvabex.besttravel.module.bean.KeeperListDataBean;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter.MgnAdapder;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter.KeeperListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Handles its own clicks and list-row clicks. initData reads views that initViews looks up, so it
 * depends on initViews having already run.
 */
public class MgnProductsListActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PreferenceHelper prefs;

    /**
     * Collects rows from every page loaded since the last reset, in arrival order. The adapter is
     * handed this same list, and onItemClick maps a list position p to index p - 2 here.
     */
    private ArrayList<KeeperListDataBean.DataList> productList;

    /**
     * 页码数，总页码数
     */
    private int pageIndex = 1;
    private int totalPages;

    private Map<Integer, Boolean> selectionMap;

    /**
     * 网络数据为空提示View
     */
    private ImageView emptyTipView;

    /**
     * Rows are set from productList after each successful page. They are cleared on every reset so
     * that stale rows never mix with the page-1 reload.
     */
    private MgnAdapder adapter;
    /**
     * Sent as the "cityid" query parameter. After initData it is never empty, because an empty
     * value falls back to a fixed default id.
     */
    private String cityId;
    private String cityName;

    /**
     * A detail screen opened with this code that returns "collect_state" equal to "2" makes the
     * list reload from page 1.
     */
    private static final int REQUEST_CODE_COLLECT = 0xde;// 收藏

    //头部
    private FrameLayout headLayout;
    private ImageView headImage;
    private ImageView backgroundImage;
    private ImageOptions imageOptions;
    private TextView titleView;
    private TextView cityTitleView;
    private TextView cityNameView;// 城市
    private TextView cutCityView;// 切换

    private ImageView backButton;
    private PullToRefreshListView listView;
    private LinearLayout loadingLayout;
    private ListView contentList;
    private KeeperListAdapter adapter2;

    /**
     * Only onScroll does work here; scroll-state changes are ignored.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        //列表头部可见时隐藏顶部栏，否则显示
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Rows 0 and 1 count as header rows. While either is first on screen the top bar is
            // fully transparent. Once the list scrolls so row 2 or later is first, alpha becomes
            // 1.
            if (firstVisibleItem <= 1) {
                ListView listView = MgnProductsListActivity.this.listView.getRefreshableView();
                // Needs at least one child, and the second child may still be null when only one
                // is laid out. In that case alpha is left unchanged.
                if (listView != null && listView.getChildCount() > 0) {
                    View firstVisibleView = listView.getChildAt(1);

                    if (firstVisibleView != null) {
                        int top = firstVisibleView.getTop();
                        headLayout.setAlpha(0f);
                    }
                }
            } else {
                headLayout.setAlpha(1);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_products_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        headLayout = (FrameLayout) findViewById(R.id.id_head_rl);
        // Starts transparent to match onScroll's state while the header is at the top.
        headLayout.setAlpha(0.0f);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        emptyTipView = (ImageView) findViewById(R.id.iv_tip);
        backButton = (ImageView) findViewById(R.id.iv_goback);

        cutCityView = (TextView) findViewById(R.id.tv_cut_city);

        //头部
        View head = LayoutInflater.from(this).inflate(R.layout.mgn_product_list_head, null, false);

        cityTitleView = (TextView) head.findViewById(R.id.tv_mgn_city);
        cityNameView = (TextView) head.findViewById(R.id.tv_mgn_city1);
        headImage = (ImageView) head.findViewById(R.id.head_img);
        // The header goes into the inner ListView, so it takes up list positions. This is why
        // onItemClick subtracts 2.
        listView.getRefreshableView().addHeaderView(head);
        listView.getRefreshableView().setOnScrollListener(scrollListener);
        setupListeners();

    }

    @Override
    protected void initData() {
        super.initData();

        // Options for the header city image: screen width by 240dp, center-cropped, with GIFs
        // allowed.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        prefs = PreferenceHelper.getInstance(this);
        selectionMap = new HashMap<>();
        // The intent's city is used only when the boolean extra "tag" is present and true.
        // Otherwise the city saved by the last city switch is read from preferences.
        if (getIntent() != null && getIntent().hasExtra("tag") && getIntent().getBooleanExtra("tag", false)) {
            cityId = getIntent().getStringExtra("sp_city_id");
            cityName = getIntent().getStringExtra("sp_city_name");
        } else {
            cityName = prefs.getString("sp_city_name");
            cityId = prefs.getString("sp_city_id");
        }

        // This title is a placeholder. A successful response carrying cityInfo overwrites it with
        // the server's title.
        if (TextUtils.isEmpty(cityName)) {
            cityTitleView.setText("北京");
        } else {
            cityTitleView.setText(cityName);
        }
        if (TextUtils.isEmpty(cityId)) {
            cityId = "143";
        }

        productList = new ArrayList();
        adapter = new MgnAdapder(this);
        listView.setAdapter(adapter);

        // Both the success and error callbacks of loadPage dismiss this dialog.
        showLoadingDialog();

        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COLLECT: {
                if (data != null) {
                    String resultCache;
                    resultCache = data.getStringExtra("collect_state");
                    if (resultCache != null) {
                        System.out.println(" list collect_state" + resultCache);
                        // Any value other than "2" leaves the list and page number as they are.
                        if (resultCache.equals("2")) {
                            pageIndex = 1;
                            if (productList != null && productList.size() > 0) {
                                productList.clear();
                            }
                            loadPage(pageIndex);
                            if (adapter != null) {
                                adapter.clearItems();
                            }
                        }
                    }
                }
            }
            break;
            case 8193: {
                //切换城市
                if (data != null) {
                    // Saving to preferences lets later launches without the "tag" extra open on
                    // this city.
                    BaseDataBean bean = (BaseDataBean) data.getSerializableExtra("cityData");
                    if (bean != null) {
                        prefs.putString("sp_city_name", bean.title);
                        prefs.putString("sp_city_id", bean.id);

                        cityName = bean.title;
                        cityTitleView.setText(cityName);

                        cityId = bean.id;

                        showLoadingDialog();

                        // The tip is hidden before reloading. showEmptyState shows it again if the
                        // new city also returns nothing.
                        if (emptyTipView.getVisibility() == View.VISIBLE) {
                            emptyTipView.setVisibility(View.GONE);
                        }

                        pageIndex = 1;
                        if (productList != null && productList.size() > 0) {
                            productList.clear();
                        }
                        if (adapter != null) {
                            adapter.clearItems();
                        }
                        loadPage(pageIndex);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            case R.id.tv_cut_city:
                Intent selectCityIntent = new Intent(this, SelectCityActivity.class);
                MgnProductsListActivity.this.startActivityForResult(selectCityIntent, 8193);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping position 2 opens the detail for productList.get(0), and position 5
        // opens productList.get(3). Positions 0 and 1 do nothing.
        if (position >= 2) {
            Intent intent = new Intent(this, HomeMgnProductDetaillActivity.class);
            intent.putExtra("id", productList.get(position - 2).id);
            startActivityForResult(intent, REQUEST_CODE_COLLECT);

        }
    }

    /**
     * The parameter shadows the field and is sent as the string "page". For example, pageIndex 3
     * becomes page=3. The result is appended, so callers reset productList first when starting
     * again from page 1.
     */
    private void loadPage(int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        if (!TextUtils.isEmpty(cityId)) {
            params.put("cityid", cityId);
        }
        HttpRequestUtils.getWithQuery("http://www.travelapi.example/index.php?m=api&c=Search&a=keeperPage", params,
                new RequestCallBack<KeeperListDataBean>() {
            @Override
            public void onSuccess(KeeperListDataBean data) {
                super.onSuccess(data);
                dismissLoadingDialog();
                // The dialog and the refresh indicator are stopped on every response, including
                // ones whose status is not a success.
                listView.onRefreshComplete();
                // With a non-success status only data.info is shown as a toast. The list, the rows
                // and the page number stay as they were.
                if (data.status == ResultCode.SUCCESS_CODE) {

                    if (data.data != null) {
                        if (data.data.cityInfo != null) {
                            x.image().bind(headImage, data.data.cityInfo.groups, imageOptions);
                            cityTitleView.setText(data.data.cityInfo.title);
                            cityNameView.setText(data.data.cityInfo.name);
                        }

                        // A non-empty page makes the list visible again, because showEmptyState
                        // may have hidden it. The page is appended and the adapter is given the
                        // whole accumulated list.
                        if (data.data.list != null && data.data.list.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            productList.addAll(data.data.list);
                            adapter.setItems(productList);
                        } else {
                            // An empty page after earlier pages is treated as the end of the data.
                            // For example, if page 3 returns nothing while 20 rows are loaded,
                            // those 20 rows stay and no tip is shown.
                            if (productList.size() > 0) {

                                if (adapter != null) {
                                    adapter.setItems(productList);
                                }

                            } else {
                                if (adapter != null) {
                                    adapter.clearItems();
                                }
                                // The no-product image is shown only when nothing has been loaded
                                // at all.
                                showEmptyState(1);
                            }

                        }
                    } else {
                        showEmptyState(1);
                    }
                } else {
                    ToastUtils.showToast(MgnProductsListActivity.this, data.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listView.onRefreshComplete();
                dismissLoadingDialog();
                // On failure rows already in productList are kept, but the list view is hidden
                // behind the network tip image.
                showEmptyState(0);
            }
        });
    }

    /**
     * 网络异常提示
     *
     * @param flag 0-网络异常，1-暂无数据
     */
    private void showEmptyState(int flag) {
        // The list stays hidden until a later response returns rows. The adapter is notified so
        // its view reflects any cleared items.
        listView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        emptyTipView.setVisibility(View.VISIBLE);
        // A flag other than 0 or 1 shows the tip with whatever image it had before.
        if (flag == 1) {
            //无数据
            emptyTipView.setImageResource(R.mipmap.icon_no_product);
        } else if (flag == 0) {
            //无网络或者其他异常
            emptyTipView.setImageResource(R.mipmap.icon_network);
        }
    }

    private void setupListeners() {
        cutCityView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (emptyTipView.getVisibility() == View.VISIBLE) {
                    emptyTipView.setVisibility(View.GONE);
                }
                // Pull-down restarts from page 1. productList and the adapter's rows are cleared
                // until the response fills them again.
                pageIndex = 1;
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                }
                if (adapter != null) {
                    adapter.clearItems();
                }
                loadPage(pageIndex);
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (emptyTipView.getVisibility() == View.VISIBLE) {
                    emptyTipView.setVisibility(View.GONE);
                }
                // The page number advances before the request. For example, after pages 1 and 2 a
                // pull-up asks for page 3 and appends its rows.
                pageIndex++;
                loadPage(pageIndex);
            }
        });
    }

    private void showCityGuide() {
        if (!prefs.getBoolean("first_city_guide", false)) {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_mgn_contains);
            ImageView guideView = new ImageView(this);
            guideView.setBackgroundResource(R.mipmap.bg_city_guide);
            mainLayout.addView(guideView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                }
            });
            prefs.putBoolean("first_city_guide", true);
        }
    }

    private void loadTestData() {
        HttpRequestUtils.getWithSslParams(this, "https://ss.secureapi.example/json.php", null, new RequestCallBack<HttpsDataTest>() {
            @Override
            public void onSuccess(HttpsDataTest data) {
                super.onSuccess(data);
                LogUtils.info("onSuccess", "" + data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtils.info("onError", "" + ex.getMessage());
            }
        });
    }
}
