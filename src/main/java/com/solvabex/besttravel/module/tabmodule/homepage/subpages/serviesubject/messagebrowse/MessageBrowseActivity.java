/*
 * Shows a paged list of places for one city, with a grid of suggested places above it. The user
 * can switch between a score sort and a distance sort, change city, pull down to reload and pull
 * up to load more. Each of these paths resets or advances pageNum, may clear dataList, then calls
 * requestPlaces with the shared sortType, cityId and coordinates. The callback appends the
 * returned rows to dataList and refreshes both adapters, or switches to an empty-state image.
 * Tapping a row or a suggestion opens a detail screen with that item's id.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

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
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.MessageBrowseCropAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.MessageBrowseData;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the title, back button and both sort tabs, and as the item
 * listener for both the list and the grid.
 */
public class MessageBrowseActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView goBackButton;
	private TextView titleText, distanceText, carTypeText;
	private CustomGridView suggestGrid;

	private View typeLine, priceLine;
	private RelativeLayout titleLayout, rlPrice, rlEvaluate;
	private CustomListView featureListView;
	private PullToRefreshScrollView refreshLayout;

	private MessageBrowseCropAdapter listAdapter;
	private MessageBrowseGvAdapter suggestAdapter;
	/**
	 * Rows shown in the list, handed to listAdapter at construction and again through updateData.
	 * Each page is appended to it, so every reload clears it first.
	 */
	private List<MessageBrowseData.Data.Datas> dataList;
	/**
	 * Suggestions behind the grid. Each response that has suggestions replaces it, and a response
	 * without any keeps the previous one, so onItemClick can find ids by grid position.
	 */
	private List<MessageBrowseData.Data.Suggest> suggestList;
	private PreferenceHelper preferences;
	private String cityId, cityName;
	private LinearLayout featureContainer;
	private LinearLayout suggestContainer;
	private ImageView tipImage;
	/**
	 * Sent as the sort parameter. Because it outlives page changes, load-more and pull-down keep
	 * the order the user chose.
	 */
	private String sortType = "score";
	/**
	 * 1-based page sent as p. It is reset to 1 whenever the list is rebuilt from scratch.
	 */
	private int pageNum = 1;
	/**
	 * Filled only while sorting by distance. When null, requestPlaces leaves cur_lng and cur_lat
	 * out of the query.
	 */
	private String longitude = null, latitude = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_browse;
	}

	@Override
	protected void initViews() {
		super.initViews();
		featureContainer = (LinearLayout) findViewById(R.id.id_ll_feature);
		tipImage = (ImageView) findViewById(R.id.iv_tip);
		suggestContainer = (LinearLayout) findViewById(R.id.ll_gv);
		goBackButton = (ImageView) findViewById(R.id.iv_goback);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleText = (TextView) findViewById(R.id.tv_title);
		rlEvaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		rlPrice = (RelativeLayout) findViewById(R.id.rl_price);
		featureListView = (CustomListView) findViewById(R.id.lv_feature);
		suggestGrid = (CustomGridView) findViewById(R.id.id_cgd);
		refreshLayout = (PullToRefreshScrollView) findViewById(R.id.id_clv_house_search);
		typeLine = findViewById(R.id.line_type);
		priceLine = findViewById(R.id.line_price);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		carTypeText = (TextView) findViewById(R.id.tv_car_type);

	}



	@Override
	protected void initData() {
		// Blocking loader that handleResponse or onError dismisses.
		showLoadingNotCancelable();
		preferences = PreferenceHelper.getInstance(this);
		cityName = preferences.getString("sp_city_name");
		cityId = preferences.getString("sp_city_id");
		// Must come after preferences is assigned, because showCityGuide reads and writes it.
		showCityGuide();
		// When the intent carries a city id, its extras replace the stored city. Otherwise the
		// stored city is kept, and the fallbacks below apply only if none is stored.
		if (getIntent() != null && getIntent().hasExtra("cityId")) {
			cityId = getIntent().getStringExtra("cityId");
			cityName = getIntent().getStringExtra("cityName");
		}
		// The name and the id fall back separately. A stored name with no stored id still shows
		// that name in the title but requests the fixed default id.
		if (TextUtils.isEmpty(cityName)) {
			titleText.setText("北京");
		} else {
			titleText.setText(cityName);
		}
		if (TextUtils.isEmpty(cityId)) {
			cityId = "143";
		}
		requestPlaces(sortType, cityId, longitude, latitude);

		dataList = new ArrayList<>();
		listAdapter = new MessageBrowseCropAdapter(this, dataList, R.layout.message_browse_list_layout);
		featureListView.setAdapter(listAdapter);

		suggestList = new ArrayList<>();
		suggestAdapter = new MessageBrowseGvAdapter(this);
		suggestGrid.setAdapter(suggestAdapter);

		bindListeners();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// The same request code the title bar uses to open SelectCityActivity. Only a result
			// carrying a cityData bean changes anything.
			case 0x2003:
				if (data != null) {
					BaseDataBean dto = (BaseDataBean) data.getSerializableExtra("cityData");
					if (dto != null) {
						// The chosen city is saved so later visits start with it, then the list is
						// rebuilt from page 1 with the current sort.
						preferences.putString("sp_city_name", dto.title);
						preferences.putString("sp_city_id", dto.id);
						cityName = dto.title;
						titleText.setText(cityName);
						cityId = dto.id;
						showLoadingNotCancelable();
						pageNum = 1;
						if (dataList != null && dataList.size() > 0) {
							dataList.clear();
						}
						cityId = dto.id;
						if (suggestList != null) {
							suggestList.clear();
						}
						requestPlaces(sortType, cityId, longitude, latitude);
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
				Intent cityIntent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(cityIntent, 0x2003);
				break;
			case R.id.iv_goback:
				finish();
				break;
			case R.id.rl_price:
				// Scrolls to the top, marks the distance tab as active, and reloads from page 1
				// sorted by distance around the user's stored position.
				refreshLayout.getRefreshableView().smoothScrollTo(0, 0);
				typeLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
				priceLine.setBackgroundColor(getResources().getColor(R.color.orange));
				carTypeText.setTextColor(getResources().getColor(R.color.c_999999));
				distanceText.setTextColor(getResources().getColor(R.color.orange));
				priceLine.setVisibility(View.VISIBLE);
				typeLine.setVisibility(View.GONE);
				if (dataList != null && dataList.size() > 0) {
					dataList.clear();
				}
				pageNum = 1;
				latitude = UserUtil.getInstance(this).getLatitude();
				longitude = UserUtil.getInstance(this).getLongitude();
				// Each coordinate falls back to its fixed value on its own, so a distance request
				// always sends both.
				if (latitude == null) {
					latitude = "39.959415";
				}
				if (longitude == null) {
					longitude = "116.474271";
				}
				sortType = "distance";
				requestPlaces(sortType, cityId, longitude, latitude);
				showLoadingNotCancelable();
				break;
			case R.id.rl_evaluate:
				refreshLayout.getRefreshableView().smoothScrollTo(0, 0);
				distanceText.setTextColor(getResources().getColor(R.color.c_999999));
				carTypeText.setTextColor(getResources().getColor(R.color.orange));
				priceLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
				typeLine.setBackgroundColor(getResources().getColor(R.color.orange));
				priceLine.setVisibility(View.GONE);
				typeLine.setVisibility(View.VISIBLE);
				if (dataList != null && dataList.size() > 0) {
					dataList.clear();
				}
				pageNum = 1;
				// The score sort clears the coordinates, so this request and later pages omit
				// them.
				sortType = "score";
				longitude = null;
				latitude = null;
				requestPlaces(sortType, cityId, longitude, latitude);
				showLoadingNotCancelable();
				break;
			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid and the list share this handler. The parent decides which backing list the
		// position indexes, and the id found there goes out as the id extra.
		String placeId = parent == suggestGrid ? suggestList.get(position).getId() : dataList.get(position).getId();
		Intent placeIntent = new Intent(this, ScenicSpotsDetailsActivity.class);
		placeIntent.putExtra("id", placeId);
		startActivity(placeIntent);
	}

	/**
	 * Builds the query from the arguments and the current pageNum, so callers must set pageNum
	 * first. For example, sort score, city id 10 and page 2 with no coordinates sends only
	 * city_id, sort and p=2.
	 */
	private void requestPlaces(String sort, String cityIds, String longitude, String latitude) {
		Map<String, String> homeMaps = new HashMap<String, String>();
		homeMaps.put("city_id", cityIds);
		homeMaps.put("sort", sort);
		homeMaps.put("p", pageNum + "");
		if (longitude != null) {
			homeMaps.put("cur_lng", longitude);
		}
		if (latitude != null) {
			homeMaps.put("cur_lat", latitude);
		}
		HttpRequestUtils.getWithQuery("http://www.travelapp.example/index.php?m=Api&c=Search&a=place_page", homeMaps, new RequestCallBack<MessageBrowseData>() {

			@Override
			public void onSuccess(MessageBrowseData temp) {
				handleResponse(temp);
			}

			// Stops the loader and the refresh animation on every success. The suggestion grid and
			// the rows change only for status 200 with a data body.
			private void handleResponse(MessageBrowseData response) {
				super.onSuccess(response);
				dismissLoadingDialog();
				// 设置停止刷新
				refreshLayout.onRefreshComplete();
				int code = response.status;
				if (code == 200) {
					if (response.data != null) {
						// A non-empty suggest list replaces the stored one. An empty or missing
						// one keeps the previous suggestions if there are any, and otherwise hides
						// the grid.
						if (response.data.suggest != null && response.data.suggest.size() > 0) {
							if (suggestContainer.getVisibility() == View.GONE) {
								suggestContainer.setVisibility(View.VISIBLE);
							}
							suggestList = response.data.suggest;
							suggestAdapter.setData(response.data.suggest);
						} else {
							if (suggestList != null && suggestList.size() > 0) {
								suggestAdapter.setData(suggestList);
							} else {
								suggestContainer.setVisibility(View.GONE);
								suggestAdapter.clear();
							}
						}
						// Rows are appended, not replaced, which is how load-more grows the list.
						// An empty page shows the "no more data" toast when rows already exist, or
						// the no-data state when none do.
						if (response.data.data != null && response.data.data.size() > 0) {
							dataList.addAll(response.data.data);

							listAdapter.updateData(dataList);
							if (tipImage.getVisibility() == View.VISIBLE) {
								tipImage.setVisibility(View.GONE);
							}
							if (featureContainer.getVisibility() == View.GONE) {
								featureContainer.setVisibility(View.VISIBLE);
							}
						} else {
							if (dataList.size() > 0) {
								ToastUtils.showToast(MessageBrowseActivity.this, "没有更多数据了！");
							} else {
								featureContainer.setVisibility(View.GONE);
								updateEmptyState(1);
							}
						}
						// Covers a body where both lists are null and nothing is shown: it shows
						// the no-data image and clears the grid.
						if (response.data.data == null && response.data.suggest == null && dataList.size() <= 0) {
							updateEmptyState(1);
							suggestAdapter.clear();
						}

					} else {
						// Reached when the status is 200 but data is null. Shows the server's info
						// text.
						ToastUtils.showToast(MessageBrowseActivity.this, response.info);
					}

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Any failed request, a load-more included, empties both lists and shows the
				// network image. After that, onPullUpToRefresh restarts at page 1 because the list
				// is empty.
				updateEmptyState(0);
				refreshLayout.onRefreshComplete();
				dismissLoadingDialog();
			}
		});

	}


	/**
	 * 1: no data, 0: network error
	 */
	private void updateEmptyState(int networkEmptyState) {
		// Every call hides both content containers and shows tipImage. The argument picks the
		// image, and only the values 1 and 0 also clear both lists; any other value hides the
		// content without clearing it.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		tipImage.setVisibility(View.VISIBLE);
		featureContainer.setVisibility(View.GONE);
		suggestContainer.setVisibility(View.GONE);
		if (networkEmptyState == 1) {
			if (dataList != null) {
				dataList.clear();
			}
			listAdapter.notifyDataSetChanged();
			if (suggestList != null) {
				suggestList.clear();
			}
			suggestAdapter.notifyDataSetChanged();
			tipImage.setImageResource(R.mipmap.icon_no_product);

		} else if (networkEmptyState == 0) {
			if (dataList != null) {
				dataList.clear();
			}
			listAdapter.notifyDataSetChanged();
			if (suggestList != null) {
				suggestList.clear();
			}
			suggestAdapter.notifyDataSetChanged();
			tipImage.setImageResource(R.mipmap.icon_network);

		}

	}


	private void showCityGuide() {
		// Adds a full-size guide overlay only while first_city_guide is unset. The flag is written
		// as soon as the overlay is added, so it never returns on a later visit even if the user
		// never tapped it away.
		boolean first = preferences.getBoolean("first_city_guide", false);
		if (!first) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_scenic_contains);
			final ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.mipmap.bg_city_guide);
			layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageView.setVisibility(View.GONE);
				}
			});
			preferences.putBoolean("first_city_guide", true);
		}
	}

	/**
	 * 绑定点击事件监听器
	 */
	private void bindListeners() {
		goBackButton.setOnClickListener(this);
		suggestGrid.setOnItemClickListener(this);
		rlEvaluate.setOnClickListener(this);
		rlPrice.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		// Pull-down clears the rows and reloads page 1 with the current sort and coordinates, so
		// the callback's append starts from an empty list.
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageNum = 1;
				if (dataList != null && dataList.size() > 0) {
					dataList.clear();
				}
				requestPlaces(sortType, cityId, longitude, latitude);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request, so the callback appends the new page to the
				// existing list. With no rows shown (a failed request empties them) it restarts
				// at page 1.
				if (dataList.isEmpty()) {
					pageNum = 1;
				} else {
					pageNum++;
				}
				requestPlaces(sortType, cityId, longitude, latitude);
			}
		});
		// The list uses the same onItemClick as the grid, which tells them apart by parent.
		featureListView.setOnItemClickListener(this);

	}
}
