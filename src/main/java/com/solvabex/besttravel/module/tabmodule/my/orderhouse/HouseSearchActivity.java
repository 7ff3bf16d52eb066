/*
 * Shows a paged, pull-to-refresh list of places to stay for one city, and queries again whenever
 * the city, the check-in/check-out dates or the extra filter change. initData picks the city from
 * the launching intent or from saved preferences and runs the first query. loadHotels builds query
 * parameters from cityId, the optional MoreFilter and pageIndex, and its callback appends each
 * returned page to hotels and hands that list to HouseAdapter. Other screens are opened with
 * startActivityForResult; their results arrive in onActivityResult, which updates the filter, the
 * city or the dates, resets pageIndex to 1 and queries again. initData uses views that findViews
 * looks up, so those must be found first.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CheckInOutDateView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.bean.SearchHotelDataBean;
import com.solvabex.besttravel.module.calendar.user.activity.AccommodationConditionCalendarActivity;
import com.solvabex.besttravel.module.calendar.user.bean.dataBean.AccommodationConditionDate;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.adapter.HouseAdapter;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.adapter.HotelListAdapter;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean.MoreFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HouseSearchActivity extends AppBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CheckInOutDateView.CheckInOutListener {
	/**
	 * Request code for the detail screen, whose result can ask for the list to be reloaded.
	 */
	private static final int REQUEST_CODE_DETAIL = 0x6f;
	private CheckInOutDateView checkInOutView;
	private TextView filterView;
	private PullToRefreshScrollView refreshScrollView;
	private CustomListView listView;
	/**
	 * All rows loaded so far across pages; each non-empty page is appended here, and onItemClick
	 * indexes into this list by list position.
	 */
	private ArrayList<SearchHotelDataBean.Data> hotels;
	private HouseAdapter houseAdapter;
	private LinearLayout titleLayout;
	private TextView titleView;
	private ImageView backView;
	private PreferenceHelper prefs;
	private String cityName;
	private String cityId;
	/**
	 * Null until a date is picked or the filter screen returns one; loadHotels treats null as a
	 * query by city and page only.
	 */
	private MoreFilter filter;
	// 搜索条件（入住离店日期）
	private String startDate;
	private String endDate;
	private ImageView tipView;
	/**
	 * Page number sent as "p", starting at 1; it is reset to 1 for every fresh query and
	 * incremented by pull-up.
	 */
	private int pageIndex = 1;
	private HotelListAdapter moreAdapter;
	private LinearLayout contentLayout;

	/**
	 * 飯店接口 加载房源数据
	 */
	private void loadHotels(MoreFilter moreFilter) {
		Map<String, String> paramJson = new HashMap<String, String>();
		// Without a filter only the city is sent; with one, each non-empty filter field becomes a
		// parameter of the same name, and empty fields are left out.
		if (moreFilter == null) {
			// 这是筛选的地址id
			if (!TextUtils.isEmpty(cityId))
				paramJson.put("city_id", cityId);
		} else {

			// 卫生间个数条件判断
			if (!TextUtils.isEmpty(moreFilter.getBathroom()))
				paramJson.put("bathroom", moreFilter.getBathroom());
			// 卧室个数的筛选条件
			if (!TextUtils.isEmpty(moreFilter.getBedroom()))
				paramJson.put("bedroom", moreFilter.getBedroom());
			// 房间容纳人数地址判断
			if (!TextUtils.isEmpty(moreFilter.getPerson()))
				paramJson.put("person", moreFilter.getPerson());
			// 最小费用
			if (!TextUtils.isEmpty(moreFilter.getPrice_min()))
				paramJson.put("price_min", moreFilter.getPrice_min());
			// 最大费用
			if (!TextUtils.isEmpty(moreFilter.getPrice_max()))
				paramJson.put("price_max", moreFilter.getPrice_max());
			// 房源类型
			if (!TextUtils.isEmpty(moreFilter.getType()))
				paramJson.put("type", moreFilter.getType());
			// 配套设施
			if (!TextUtils.isEmpty(moreFilter.getFancility()))
				paramJson.put("fancility", moreFilter.getFancility());
		}
		// Page and city are added with or without a filter, so the first load without a filter
		// sends p=1 plus city_id when cityId is non-empty.
		paramJson.put("p", pageIndex + "");
		// 如果城市id不为空，这是获得房源的条件
		if (!TextUtils.isEmpty(cityId))
			paramJson.put("city_id", cityId);
		// The request is asynchronous; the loading dialog and the refresh indicator are closed in
		// both the success and error callbacks, so neither stays on screen.
		HttpRequestUtils
				.getWithQuery("http://www.hotelsearch.example/index.php?m=Api&c=Search&a=hotel_page",
						paramJson, new RequestCallBack<SearchHotelDataBean>() {
							@Override
							public void onSuccess(SearchHotelDataBean result) {
								handleSearchResult(result);
							}

							public void handleSearchResult(
									SearchHotelDataBean result) {
								super.onSuccess(result);
								dismissLoadingDialog();
								refreshScrollView.onRefreshComplete();
								final SearchHotelDataBean bean = result;
								if (bean.status == ResultCode.SUCCESS_CODE) {
									// A non-empty page is appended, so after pages 1 and 2 with 10
									// rows each the adapter gets 20 rows. An empty page keeps any
									// earlier rows, while an empty result with nothing loaded
									// clears the adapter and shows the no-results tip.
									if (bean.data != null && bean.data.size() > 0) {
										hotels.addAll(bean.data);
										houseAdapter.setHotels(hotels);
									} else {
										if (hotels.size() > 0) {
											houseAdapter.setHotels(hotels);
										} else {
											if (houseAdapter != null)
												houseAdapter.clearHotels();
											showEmptyState(1);
										}
									}
								} else {
									// A non-success status shows the server's info text and leaves
									// the list as it was.
									ToastUtils
											.showToast(
													HouseSearchActivity.this,
													bean.info);
								}

							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								super.onError(ex, isOnCallback);
								refreshScrollView.onRefreshComplete();
								dismissLoadingDialog();
								// Any request failure shows the network tip and clears the
								// adapter, even when earlier pages were on screen.
								showEmptyState(0);
							}
						});
	}

	/**
	 * Clears the adapter but not hotels, then shows the tip image. A value of 1 selects the
	 * no-results icon and 0 the network icon; any other value shows the tip with whatever image it
	 * already had.
	 */
	private void showEmptyState(int parameter) {
		if (houseAdapter != null)
			houseAdapter.clearHotels();
		tipView.setVisibility(View.VISIBLE);
		if (parameter == 1) {
			tipView.setImageResource(R.mipmap.icon_no_product);
		} else if (parameter == 0) {
			tipView.setImageResource(R.mipmap.icon_network);
		}
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		checkInOutView.setCheckInOutListener(this);
		filterView.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down restarts at page 1 with an empty hotels list, so the new
						// results replace the old ones instead of extending them.
						if (tipView.getVisibility() == View.VISIBLE)
							tipView.setVisibility(View.GONE);
						pageIndex = 1;
						if (hotels != null && hotels.size() > 0) {
							hotels.clear();
						}
						loadHotels(filter);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						if (tipView.getVisibility() == View.VISIBLE)
							tipView.setVisibility(View.GONE);
						// Pull-up asks for the next page with the same filter, and the success
						// callback appends its rows.
						pageIndex++;
						loadHotels(filter);
					}
				});
	}

	private void showCityGuide() {
		// The overlay is shown once for this preference store. The flag is written as soon as the
		// overlay is added, so it will not appear again even if it is never tapped.
		boolean hasShow = prefs.getBoolean("first_city_guide", false);
		if (!hasShow) {
			final RelativeLayout rlContains = (RelativeLayout) findViewById(R.id.rl_house_contains);
			final ImageView cityGuideImage = new ImageView(this);
			cityGuideImage.setBackgroundResource(R.mipmap.bg_city_guide);
			rlContains.addView(cityGuideImage, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			cityGuideImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cityGuideImage.setVisibility(View.GONE);
				}
			});
			prefs.putBoolean2("first_city_guide", true);
		}
	}

	@Override
	public void onCheckInClick() {
		// Both date fields open the same calendar with request code 8194, whose result can carry
		// both dates.
		startActivityForResult(new Intent(this,
				AccommodationConditionCalendarActivity.class), 8194);
	}

	@Override
	public void onCheckOutClick() {
		startActivityForResult(new Intent(this,
				AccommodationConditionCalendarActivity.class), 8194);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_house_search;
	}

	@Override
	protected void findViews() {
		super.findViews();
		checkInOutView = (CheckInOutDateView) findViewById(R.id.id_check_date);
		filterView = (TextView) findViewById(R.id.id_tv_filter);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		listView = (CustomListView) findViewById(R.id.clv);
		titleLayout = (LinearLayout) findViewById(R.id.id_ll_title);
		titleView = (TextView) findViewById(R.id.title);
		backView = (ImageView) findViewById(R.id.gobackIv);
		tipView = (ImageView) findViewById(R.id.iv_tip);
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		// The list and the adapter must exist before loadHotels runs, because its callback writes
		// to both.
		hotels = new ArrayList<SearchHotelDataBean.Data>();
		houseAdapter = new HouseAdapter(this);
		prefs = PreferenceHelper.getInstance(this);// 显示城市指南图
		showCityGuide();

		// 带有 tag 时使用传入的城市，否则使用保存的城市
		if (getIntent() != null && getIntent().hasExtra("tag")
				&& getIntent().getBooleanExtra("tag", false)) {
			cityId = getIntent().getStringExtra("sp_city_id");
			cityName = getIntent().getStringExtra("sp_city_name");
		} else {
			cityName = prefs.getString("sp_city_name");
			cityId = prefs.getString("sp_city_id");
		}
		// 城市名为空时默认显示北京
		if (TextUtils.isEmpty(cityName)) {
			titleView.setText("\u5317\u4eac");
		} else {
			titleView.setText(cityName);
		}
		// 判断城市id是否为空
		if (TextUtils.isEmpty(cityId)) {
			// An empty city id falls back to a fixed id, so the first query always has a city. The
			// title above is chosen separately, from cityName.
			cityId = "143";
		}

		listView.setAdapter(houseAdapter);
		showLoadingNotCancelable();
		// filter is still null at this point, so the first request sends only the city and page 1.
		loadHotels(filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8194:
			if (data != null) {
				// Each date is optional. Whichever date comes back is shown in checkInOutView and
				// stored in filter, which is created on first use so a date is kept even before
				// the filter screen is opened.
				AccommodationConditionDate startBean = (AccommodationConditionDate) data
						.getSerializableExtra("USER_HOUSE_FILTER_START_DATE_KAY");
				if (startBean != null) {
					startDate = startBean.getDate();// 开始日期
					checkInOutView.setCheckInDate(startDate);
					if (filter != null) {
						filter.setStartTime(startDate);
					} else {
						filter = new MoreFilter();
						filter.setStartTime(startDate);
					}
				}
				AccommodationConditionDate entBean = (AccommodationConditionDate) data
						.getSerializableExtra("USER_HOUSE_FILTER_START_END_KAY");
				if (entBean != null) {
					endDate = entBean.getDate();// 结束日期
					checkInOutView.setCheckOutDate(endDate);
					if (filter != null) {
						filter.setEntTime(endDate);
					} else {
						filter = new MoreFilter();
						filter.setEntTime(endDate);
					}
				}
				// A new date range restarts at page 1, and the adapter is cleared before the
				// query.
				showLoadingNotCancelable();
				pageIndex = 1;
				if (tipView.getVisibility() == View.VISIBLE)
					tipView.setVisibility(View.GONE);
				if (houseAdapter != null)
					houseAdapter.clearHotels();
				loadHotels(filter);
			}
			break;
		case 8195:
			if (data != null) {
				BaseDataBean cityData = (BaseDataBean) data
						.getSerializableExtra("cityData");
				if (cityData != null) {
					// The chosen city is saved, so later launches without the intent tag start
					// from it.
					prefs.putString2("sp_city_name", cityData.title);
					prefs.putString2("sp_city_id", cityData.id);
					cityName = cityData.title;
					titleView.setText(cityName);
					cityId = cityData.id;
					showLoadingNotCancelable();
					pageIndex = 1;
					if (tipView.getVisibility() == View.VISIBLE)
						tipView.setVisibility(View.GONE);
					if (hotels != null && hotels.size() > 0) {
						hotels.clear();
					}
					if (houseAdapter != null) {
						houseAdapter.clearHotels();
					}
					// An existing filter also gets the new city id, while loadHotels sends city_id
					// from the cityId field.
					if (filter != null) {
						filter.setCityId(cityId);
					}
					loadHotels(filter);
				}
			}
			break;
		case 8193:
			if (data != null) {

				// The returned filter replaces the current one and may be null. Its dates, when
				// present, are copied into startDate and endDate and shown in the date view.
				filter = (MoreFilter) data
						.getSerializableExtra("moreFilterResult");
				// 这是进入到界面的所选择的开始入住和离店时间
				if (filter != null) {
					if (!TextUtils.isEmpty(filter.getStartTime())) {
						startDate = filter.getStartTime();// 开始日期
						checkInOutView.setCheckInDate(startDate);
						filter.setStartTime(startDate);
					}
					if (!TextUtils.isEmpty(filter.getEntTime())) {
						endDate = filter.getEntTime();// 结束日期
						checkInOutView.setCheckOutDate(endDate);
						filter.setEntTime(endDate);
					}
				}
				showLoadingNotCancelable();
				pageIndex = 1;
				if (tipView.getVisibility() == View.VISIBLE)
					tipView.setVisibility(View.GONE);
				if (houseAdapter != null)
					houseAdapter.clearHotels();
				loadHotels(filter);
			} else {
				// With no result data nothing is queried again; the adapter only redraws.
				houseAdapter.notifyDataSetChanged();
			}
			break;

		case REQUEST_CODE_DETAIL:
			// 收藏状态改变后重新加载列表
			if (data != null) {
				String collectState = data
						.getStringExtra("collect_state");
				// Only a state of "2" triggers a reload from page 1; any other value leaves the
				// list as it is.
				if (collectState != null
						&& collectState.equals("2")) {
					if (houseAdapter != null)
						houseAdapter.clearHotels();
					pageIndex = 1;
					loadHotels(filter);
				}
			}

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.id_ll_title: // 点击标题的切换城市
			Intent intent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(intent, 8195);
			break;
		case R.id.id_tv_filter: // 点击更多筛选
			Intent filterIntent = new Intent(this, MoreFilterActivity.class);
			// The current filter, possibly null, is passed along so the filter screen can start
			// from it.
			filterIntent.putExtra("moreFilter", filter);
			startActivityForResult(filterIntent, 8193);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到房源详细信息
		Intent intent = new Intent(this, HouseInfoDetailActivity.class);
		// position indexes hotels directly, which relies on hotels and the adapter holding the
		// same rows in the same order.
		intent.putExtra("hid", hotels.get(position).hid);
		startActivityForResult(intent, REQUEST_CODE_DETAIL);
	}

}
