/*
 * Shows a paged list of entries for one city from a search endpoint, sorted either by score or by
 * distance from the user. initData takes the city from preferences or from the launching intent,
 * sends the first request and builds the list adapter. The sort tabs, the pull gestures and the
 * city picker result each reset or advance pageNo and then call loadData again. The response
 * callback appends rows to the shared items list, or shows a tip image when there is no data or
 * the request fails. sortType, longitude and latitude carry over between requests, so paging keeps
 * the current sort, and tapping a row opens a detail screen with that row's id.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.MessageBrowseFitAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.MessageBrowseData;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntertainmentActivity extends AppBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout evaluateTab;
    private RelativeLayout addressTab;
    private PullToRefreshScrollView refreshLayout;
    private CustomListView listView;
    /**
     * Rows shown by the adapter, which is built on this same list. loadData appends each page
     * here, and every sort change, city change or pull-down clears it before asking for page 1.
     */
    private List<MessageBrowseData.Data.Datas> items;
    private MessageBrowseFitAdapter adapter;
    private View addressLine;
    private View evaluateLine;
    private TextView distanceText;
    private TextView carTypeText;
    /**
     * Starts as "score", matching the evaluate tab being selected by default; the address tab
     * switches it to "distance".
     */
    private String sortType = "score";
    /**
     * These stay null while sorting by score, so loadData leaves the coordinate parameters out;
     * only the address tab sets them.
     */
    private String longitude = null;
    private String latitude = null;
    /**
     * Page number starting at 1 and sent as "p". Pull-up increments it, and every other reload
     * sets it back to 1.
     */
    private int pageNo = 1;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private String cityId;
    private String cityName;
    private PreferenceHelper preferences;
    private ImageView backButton;
    private ImageView tipImage;

    /**
     * Builds the query from the city id, a fixed type "2", the sort key and the page, adding
     * coordinates only when they are non-null. The result arrives later through the callback, and
     * nothing is cleared here, so callers that start over must empty items themselves.
     */
    private void loadData(String sort, String cityId, String longitude, String latitude) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("city_id", cityId);
        paramsMap.put("type", "2");
        paramsMap.put("sort", sort);
        paramsMap.put("p", pageNo + "");
        if (longitude != null) {
            paramsMap.put("cur_lng", longitude);
        }
        if (latitude != null) {
            paramsMap.put("cur_lat", latitude);
        }
        HttpRequestUtils.getWithQuery("http://www.app.example/index.php?m=Api&c=Search&a=relax_page", paramsMap,
                new RequestCallBack<MessageBrowseData>() {
                    public void handleResponse(MessageBrowseData response) {
                        // The onSuccess override below routes here, so the base class's success
                        // handling is invoked explicitly before the page is used.
                        super.onSuccess(response);
                        dismissLoadingDialog();
                        // Stops the pull spinner whether or not any rows came back.
                        refreshLayout.onRefreshComplete();
                        // A response with another status or without a data object leaves the rows
                        // and the tip image as they are.
                        if (response.status == ResultCode.SUCCESS_CODE && response.data != null) {
                            if (response.data.data != null) {
                                // Rows are appended rather than replaced: with 10 rows shown and
                                // page 2 returning 10 more, the list holds 20.
                                items.addAll(response.data.data);
                                adapter.updateData(items);
                                if (tipImage.getVisibility() == View.VISIBLE) {
                                    tipImage.setVisibility(View.GONE);
                                }
                            } else {
                                // Null page data marks the end of results. If earlier pages
                                // loaded, a toast says everything has been loaded; otherwise the
                                // no-product image is shown.
                                if (items.size() > 0) {
                                    ToastUtils.showToast(EntertainmentActivity.this, "数据已全部加载！");
                                } else {
                                    showEmptyState(1);
                                }
                            }
                        }

                    };

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed request shows the network image, and showEmptyState also
                        // empties the list for this case.
                        showEmptyState(0);
                        refreshLayout.onRefreshComplete();
                        dismissLoadingDialog();
                    };

                    // 将结果转交给 handleResponse
                    @Override
                    public void onSuccess(MessageBrowseData result) {
                        handleResponse(result);
                    }
                });
    }

    // 1: 无数据, 0: 网络错误
    private void showEmptyState(int type) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tipImage.setVisibility(View.VISIBLE);
        // Type 1 keeps the current rows and shows the no-product image; type 0 also clears the
        // rows. Any other value only makes the tip image visible with whatever picture it already
        // has.
        if (type == 1) {
            tipImage.setImageResource(R.mipmap.icon_no_product);
        } else if (type == 0) {
            items.clear();
            adapter.notifyDataSetChanged();
            tipImage.setImageResource(R.mipmap.icon_network);
        }
    }

    // 城市指南
    private void showCityGuide() {
        // The guide shows once. The flag defaults to false and is set to true as soon as the
        // overlay is added, so later launches skip it even if the user never tapped it.
        if (!preferences.getBoolean("first_city_guide", false)) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_play_contains);
            final ImageView cityGuide = new ImageView(this);
            cityGuide.setBackgroundResource(R.mipmap.bg_city_guide);
            relativeLayout.addView(cityGuide, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            cityGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping hides the overlay; it stays in the layout with visibility GONE.
                    cityGuide.setVisibility(View.GONE);
                }
            });
            preferences.putBoolean2("first_city_guide", true);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        evaluateTab.setOnClickListener(this);
        addressTab.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        refreshLayout
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down drops the current rows and starts again at page 1, so the
                        // response replaces the list instead of extending it.
                        pageNo = 1;
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                        loadData(sortType, cityId, longitude, latitude);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Asks for the following page; its rows are appended to items. With no
                        // rows shown (a failed request empties them) it restarts at page 1.
                        if (items.isEmpty()) {
                            pageNo = 1;
                        } else {
                            pageNo++;
                        }
                        loadData(sortType, cityId, longitude, latitude);
                    }
                });
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entertainment;
    }

    @Override
    protected void initView() {
        super.initView();
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_goback);
        evaluateTab = (RelativeLayout) findViewById(R.id.rl_evaluate);
        addressTab = (RelativeLayout) findViewById(R.id.rl_address);
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.id_clv_house_search);
        listView = (CustomListView) findViewById(R.id.lv_feature);
        evaluateLine = findViewById(R.id.line_type);
        addressLine = findViewById(R.id.line_price);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
    }

    @Override
    protected void initData() {
        super.initData();
        // 请求数据
        showLoadingNotCancelable();
        bindListeners();
        // preferences must be set before showCityGuide and the city reads below use it.
        preferences = PreferenceHelper.getInstance(this);
        cityName = preferences.getString("sp_city_name");
        cityId = preferences.getString("sp_city_id");
        showCityGuide();
        if (getIntent() != null && getIntent().hasExtra("cityId")) {
            // Intent extras replace the stored city whenever the intent carries a city id. A
            // missing name extra yields null, and the check below then falls back to the default title.
            cityId = getIntent().getStringExtra("cityId");
            cityName = getIntent().getStringExtra("cityName");
        }
        // An empty or missing name falls back to a fixed default title.
        if (TextUtils.isEmpty(cityName)) {
            titleText.setText("北京");
        } else {
            titleText.setText(cityName);
        }
        if (TextUtils.isEmpty(cityId)) {
            // A fixed default city id is used when neither the preferences nor the intent supply
            // one, so the request always carries a city id.
            cityId = "143";
        }
        loadData(sortType, cityId, longitude, latitude);
        items = new ArrayList<MessageBrowseData.Data.Datas>();
        adapter = new MessageBrowseFitAdapter(this, items,
                R.layout.message_browse_list_layout);
        // The adapter shares the items list, so the callback's addAll followed by updateData shows
        // the new rows.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used when the title bar opens the city picker in onClick.
            case 8195:
                if (data != null) {
                    BaseDataBean bean = (BaseDataBean) data.getSerializableExtra("cityData");
                    if (bean != null) {
                        // 本地存储城市名、城市id
                        preferences.putString2("sp_city_name", bean.title);
                        preferences.putString2("sp_city_id", bean.id);
                        cityName = bean.title;
                        titleText.setText(cityName);
                        cityId = bean.id;
                        // 请求数据
                        showLoadingNotCancelable();
                        // Emptying the rows and resetting the page makes the new city's results
                        // replace the old city's rows.
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                        cityId = bean.id;
                        pageNo = 1;
                        loadData(sortType, cityId, longitude, latitude);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title:
                // Opens the city picker; its choice comes back through onActivityResult under the
                // same request code.
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(intent, 8195);
                break;
            case R.id.iv_goback:
                finish();
                break;
            case R.id.rl_evaluate:
                // Scrolls back to the top because the list is about to restart from page 1.
                refreshLayout.getRefreshableView()
                        .smoothScrollTo(0, 0);
                distanceText.setTextColor(getResources().getColor(R.color.c_999999));
                carTypeText.setTextColor(getResources().getColor(R.color.orange));
                addressLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
                evaluateLine.setBackgroundColor(getResources().getColor(R.color.orange));
                addressLine.setVisibility(View.GONE);
                evaluateLine.setVisibility(View.VISIBLE);
                sortType = "score";
                // Score sort drops the coordinates, so the next requests, including later pages,
                // send no position.
                longitude = null;
                latitude = null;
                if (items != null && items.size() > 0) {
                    items.clear();
                }
                pageNo = 1;
                loadData(sortType, cityId, longitude, latitude);
                showLoadingNotCancelable();
                break;
            case R.id.rl_address:
                refreshLayout.getRefreshableView()
                        .smoothScrollTo(0, 0);
                evaluateLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
                addressLine.setBackgroundColor(getResources().getColor(R.color.orange));
                carTypeText.setTextColor(getResources().getColor(R.color.c_999999));
                distanceText.setTextColor(getResources().getColor(R.color.orange));
                addressLine.setVisibility(View.VISIBLE);
                evaluateLine.setVisibility(View.GONE);
                sortType = "distance";
                pageNo = 1;
                // Distance sort needs a position. The user's stored coordinates are used, and each
                // missing value is replaced on its own: a known latitude with a null longitude
                // keeps that latitude and takes only the fixed longitude.
                latitude = UserUtil.getInstance(this).getLatitude();
                longitude = UserUtil.getInstance(this).getLongitude();
                if (latitude == null) {
                    latitude = "39.959415";
                }
                if (longitude == null) {
                    longitude = "116.474271";
                }
                if (items != null && items.size() > 0) {
                    items.clear();
                }
                loadData(sortType, cityId, longitude, latitude);
                showLoadingNotCancelable();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into items, the same list the adapter
        // displays, and that row's id is passed to the detail screen as "id".
        final String shopId = items.get(position).getId();
        Intent intent = new Intent(EntertainmentActivity.this,
                EntertainmentDetalisActivity.class);
        intent.putExtra("id", shopId);
        startActivity(intent);
    }
}
