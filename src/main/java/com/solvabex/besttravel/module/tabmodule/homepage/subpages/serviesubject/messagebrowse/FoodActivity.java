/*
 * Shows a city's paged list of places from a search endpoint, with a grid of suggestions above a
 * list of rows. initData picks the city from stored preferences, lets intent extras override it,
 * and starts the first request; loadData's callback then fills the grid and appends rows.
 * Pull-down, pull-up, the two sort tabs and the city picker result all change the shared page,
 * sortType, cityId and lng/lat fields and then call loadData again. Taps on either list open
 * FoodDetailsActivity for the tapped entry.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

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
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.MessageBrowseGvAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.MessageBrowseFitAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.MessageBrowseData;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the title, back button and both sort tabs, and as the item
 * listener for both the grid and the list.
 */
public class FoodActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backImage;

	/**
	 * Holds every row shown so far across pages; responses append to it, and each reset clears it.
	 */
	private List<MessageBrowseData.Data.Datas> dataList;
	/**
	 * Replaced by each response that carries suggestions and kept when a response has none, so the
	 * grid survives later pages.
	 */
	private List<MessageBrowseData.Data.Suggest> suggestList;
	private MessageBrowseGvAdapter suggestAdapter;
	private MessageBrowseFitAdapter dataAdapter;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private PreferenceHelper prefs;
	private String cityName, cityId;
	private RelativeLayout evaluateLayout, priceLayout;
	private PullToRefreshScrollView refreshScrollView;
	private CustomGridView suggestGridView;
	private CustomListView featureListView;

	private View typeLine;

	private View priceLine;

	/**
	 * Sent as the "sort" parameter; "score" until the price tab switches it to "distance".
	 */
	private String sortType = "score";

	/**
	 * The 1-based page number sent as "p"; set back to 1 by pull-down, either sort tab and a new
	 * city.
	 */
	private int page = 1;
	private TextView distanceText, carTypeText;

	private ImageView tipImage;

	/**
	 * Both stay null until the price tab fills them; while null they are left out of the request.
	 */
	private String lng = null, lat = null;

	private LinearLayout featureLayout, suggestLayout;

	/**
	 * The page number comes from the page field, not from a parameter. Example: page 2, sort
	 * "score", city "143", no location gives type=1, city_id=143, sort=score, p=2.
	 */
	private void loadData(String sortType, String cid, String lng, String lat) {
		Map<String, String> bizContent = new HashMap<String, String>();
		bizContent.put("type", "1");
		bizContent.put("city_id", cid);
		bizContent.put("sort", sortType);
		bizContent.put("p", page + "");
		if (lng != null) {
			bizContent.put("cur_lng", lng);
		}
		if (lat != null) {
			bizContent.put("cur_lat", lat);
		}

		String url = "http://www.api.example/index.php?m=Api&c=Search&a=relax_page";
		HttpRequestUtils.getWithQuery(url, bizContent, new RequestCallBack<MessageBrowseData>() {

			public void handleData(MessageBrowseData data) {
				super.onSuccess(data);
				dismissLoadingDialog();
				refreshScrollView.onRefreshComplete();
				// Any other status only shows the server's info text and leaves both lists as they
				// were.
				if (data.status == ResultCode.SUCCESS_CODE) {
					if (data.data != null) {
						// A non-empty suggestion list replaces the stored one; if a response has
						// none, the earlier suggestions are shown again, and the grid is hidden
						// only when there never were any.
						if (data.data.suggest != null && data.data.suggest.size() > 0) {
							if (suggestLayout.getVisibility() == View.GONE) {
								suggestLayout.setVisibility(View.VISIBLE);
							}
							suggestList = data.data.suggest;
							suggestAdapter.setData(suggestList);
						} else {
							if (suggestList != null && suggestList.size() > 0) {
								suggestAdapter.setData(suggestList);
							} else {
								suggestLayout.setVisibility(View.GONE);
								suggestAdapter.notifyDataSetChanged();
							}
						}
						// Rows are appended, not replaced, so after pages 1 and 2 of 10 rows each
						// the list shows 20 rows.
						if (data.data.data != null && data.data.data.size() > 0) {
							dataList.addAll(data.data.data);
							dataAdapter.updateData(dataList);
							if (tipImage.getVisibility() == View.VISIBLE) {
								tipImage.setVisibility(View.GONE);
							}
							if (featureLayout.getVisibility() == View.GONE) {
								featureLayout.setVisibility(View.VISIBLE);
							}
						} else {
							// An empty page with rows already shown means the end of the data, so
							// only a toast appears; with no rows at all the list section is
							// hidden.
							if (dataList.size() > 0) {
								ToastUtils.showToast(FoodActivity.this, "没有更多数据了！");
							} else {
								featureLayout.setVisibility(View.GONE);
							}
						}

						// The empty state is shown only when both fields are null, not merely
						// empty, and no rows are held.
						if (data.data.data == null && data.data.suggest == null && dataList.size() <= 0) {
							showEmptyState(1);
						}
					} else {
						showEmptyState(1);
					}

				} else {
					ToastUtils.showToast(FoodActivity.this, data.info);
				}
			}

			@Override
			public void onSuccess(MessageBrowseData result) {
				handleData(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A failed request switches to the network-error image and clears both lists, so
				// the earlier pages disappear.
				showEmptyState(0);
				refreshScrollView.onRefreshComplete();
				dismissLoadingDialog();
			}
		});
	}

	// tag 1: no data, tag 0: network error
	private void showEmptyState(int tag) {
		// Both branches hide both sections, clear both lists and refresh both adapters, differing
		// only in the image shown. Any tag other than 0 or 1 only makes the tip image visible. The
		// guard covers a dataAdapter not yet created by initData.
		if (dataAdapter != null) {
			dataAdapter.notifyDataSetChanged();
		}
		tipImage.setVisibility(View.VISIBLE);
		if (tag == 1) {
			tipImage.setImageResource(R.mipmap.icon_no_product);
			featureLayout.setVisibility(View.GONE);
			suggestLayout.setVisibility(View.GONE);
			if (dataList != null) {
				dataList.clear();
			}
			dataAdapter.notifyDataSetChanged();
			if (suggestList != null) {
				suggestList.clear();
			}
			suggestAdapter.notifyDataSetChanged();
		} else if (tag == 0) {
			featureLayout.setVisibility(View.GONE);
			suggestLayout.setVisibility(View.GONE);
			if (dataList != null) {
				dataList.clear();
			}
			dataAdapter.notifyDataSetChanged();
			if (suggestList != null) {
				suggestList.clear();
			}
			suggestAdapter.notifyDataSetChanged();
			tipImage.setImageResource(R.mipmap.icon_network);
		}
	}

	private void showCityGuide() {
		// The flag is false until the guide has been shown once, so only the first run adds a
		// full-size overlay image over the layout; a tap on the overlay hides it.
		boolean isFirst = prefs.getBoolean("first_city_guide", false);
		if (!isFirst) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_food_contains);
			final ImageView image = new ImageView(this);
			image.setBackgroundResource(R.mipmap.bg_city_guide);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layout.addView(image, lp);

			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					image.setVisibility(View.GONE);
				}
			});

			// The flag is stored as soon as the overlay is added, not when it is dismissed, so
			// closing the screen early still counts as having seen it.
			prefs.putBoolean("first_city_guide", true);
		}
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		suggestGridView.setOnItemClickListener(this);
		evaluateLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);

		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the rows and starting at page 1 makes the response replace the list
				// instead of appending to it.
				page = 1;
				if (dataList != null && dataList.size() > 0) {
					dataList.clear();
				}
				loadData(sortType, cityId, lng, lat);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Page is raised before the request so loadData sends the next page number; with
				// no rows shown it restarts at page 1.
				if (dataList.isEmpty()) {
					page = 1;
				} else {
					page = page + 1;
				}
				loadData(sortType, cityId, lng, lat);
			}
		});

		featureListView.setOnItemClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_food;
	}

	@Override
	protected void initViews() {
		super.initViews();
		suggestGridView = (CustomGridView) findViewById(R.id.id_cgd);
		featureLayout = (LinearLayout) findViewById(R.id.id_ll_feature);
		tipImage = (ImageView) findViewById(R.id.iv_tip);
		suggestLayout = (LinearLayout) findViewById(R.id.ll_gv);
		backImage = (ImageView) findViewById(R.id.iv_goback);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleText = (TextView) findViewById(R.id.tv_title);
		evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);
		priceLayout = (RelativeLayout) findViewById(R.id.rl_price);
		featureListView = (CustomListView) findViewById(R.id.lv_feature);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.id_clv_house_search);
		typeLine = findViewById(R.id.line_type);
		priceLine = findViewById(R.id.line_price);

		distanceText = (TextView) findViewById(R.id.tv_distance);
		carTypeText = (TextView) findViewById(R.id.tv_car_type);
	}

	@Override
	protected void initData() {
		// The dialog is dismissed in loadData's callback, on success or on error.
		showLoadingNotCancelable();
		prefs = PreferenceHelper.getInstance(FoodActivity.this);
		cityName = prefs.getString("sp_city_name");
		cityId = prefs.getString("sp_city_id");

		showCityGuide();
		// Intent extras override the stored city. When they are absent, the stored city is kept,
		// and the defaults below apply only if none is stored.
		if (getIntent() != null && getIntent().hasExtra("cityId")) {
			cityId = getIntent().getStringExtra("cityId");
			cityName = getIntent().getStringExtra("cityName");
		}

		// With no city name the title shows a fixed default name; with no id a fixed default id is
		// sent instead.
		if (TextUtils.isEmpty(cityName)) {
			titleText.setText("北京");
		} else {
			titleText.setText(cityName);
		}
		
		if(TextUtils.isEmpty(cityId)){
			cityId = "143";
		}
		loadData(sortType, cityId, lng, lat);

		dataList = new ArrayList<MessageBrowseData.Data.Datas>();
		dataAdapter = new MessageBrowseFitAdapter(FoodActivity.this, dataList, R.layout.message_browse_list_layout);
		featureListView.setAdapter(dataAdapter);

		suggestAdapter = new MessageBrowseGvAdapter(FoodActivity.this);
		suggestGridView.setAdapter(suggestAdapter);
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code used when the title opens SelectCityActivity.
		case 0x2003:
			if (data != null) {
				BaseDataBean cityData = (BaseDataBean) data.getSerializableExtra("cityData");
				if (cityData != null) {
					// The new city is saved so that initData reads it on the next launch.
					prefs.putString("sp_city_name", cityData.title);
					prefs.putString("sp_city_id", cityData.id);
					cityName = cityData.title;
					titleText.setText(cityName);
					cityId = cityData.id;
					showLoadingNotCancelable();
					// Rows, suggestions and page are reset so that the response for the new city
					// replaces the old city's content instead of being appended to it.
					if (dataList != null && dataList.size() > 0) {
						dataList.clear();
					}
					cityId = cityData.id;
					page = 1;
					if (suggestList != null) {
						suggestList.clear();
					}
					loadData(sortType, cityId, lng, lat);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_title:
			intent = new Intent(FoodActivity.this, SelectCityActivity.class);
			startActivityForResult(intent, 0x2003);
			break;
		case R.id.iv_goback:
			finish();
			break;
		case R.id.rl_price:
			// The price tab highlights its own line and text, greys out the rating tab, and
			// reloads from page 1 sorted by distance.
			typeLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
			priceLine.setBackgroundColor(getResources().getColor(R.color.orange));
			carTypeText.setTextColor(getResources().getColor(R.color.c_999999));
			distanceText.setTextColor(getResources().getColor(R.color.orange));

			priceLine.setVisibility(View.VISIBLE);
			typeLine.setVisibility(View.GONE);

			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
			}
			page = 1;
			lat = UserUtil.getInstance(this).getLatitude();
			lng = UserUtil.getInstance(this).getLongitude();
			// fall back to default coordinates when no location is known
			if (lat == null) {
				lat = "39.959415";
			}
			if (lng == null) {
				lng = "116.474271";
			}
			// lng and lat are not reset afterwards, so later score-sorted requests also send
			// cur_lng and cur_lat.
			sortType = "distance";
			// Scrolls to the top so the new first page is in view.
			refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
			loadData(sortType, cityId, lng, lat);
			showLoadingNotCancelable();
			break;
		case R.id.rl_evaluate:
			// The rating tab swaps the highlight back and reloads from page 1 sorted by score,
			// keeping the current city.
			refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
			distanceText.setTextColor(getResources().getColor(R.color.c_999999));
			carTypeText.setTextColor(getResources().getColor(R.color.orange));
			priceLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
			typeLine.setBackgroundColor(getResources().getColor(R.color.orange));

			priceLine.setVisibility(View.GONE);
			typeLine.setVisibility(View.VISIBLE);
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
			}
			page = 1;
			sortType = "score";
			loadData(sortType, cityId, lng, lat);
			showLoadingNotCancelable();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Both the suggestion grid and the feature list use this handler; the position is looked
		// up in the list of the view that was tapped.
		String id = parent == suggestGridView ? suggestList.get(position).getId() : dataList.get(position).getId();
		// The detail screen receives the entry's id and a "food" extra of "1".
		Intent intent = new Intent(FoodActivity.this, FoodDetailsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("food", "1");
		startActivity(intent);
	}
}
