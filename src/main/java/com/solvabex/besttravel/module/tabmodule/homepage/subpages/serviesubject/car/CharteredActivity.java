/*
 * Lists rental cars for a city page by page, with filtering by car type and sorting by price.
 * initData builds the type popup and fills it from cached or fetched car types. It then picks the
 * city from the intent or from saved preferences and issues the first request. The fields cityId,
 * sort, typeId and page together form the current query. Changing the city, type or sort, or
 * pulling down, clears dataList, sets page to 1 and calls requestCarList again; pulling up
 * advances page instead. requestCarList's callback appends results to dataList and refreshes the
 * adapter. Tapping a row opens its detail screen.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.tabmodule.city.SelectCityActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.CarListAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CarListData;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredPopuWindow;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.PopupItem;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTypeData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarTyprListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车
 */
public class CharteredActivity extends AppBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * One-based page number sent as "p". Pulling up increments it, and every other request path
	 * resets it to 1.
	 */
	private int page = 1;
	private ImageView ivGoBack, tipImage;
	private CustomListView listView;
	private TextView tvTitle,tvCarPrice,tvCarType;
	private RelativeLayout titleLayout,priceLayout,typeLayout;
	private PullToRefreshScrollView refreshView;
	private CharteredPopuWindow popupWindow;
	private CarListAdapter adapter;
	private List<CarListData.Data> dataList;
	/**
	 * priceOrder alternates between "1" and "2" on each price tap and decides the next sort value.
	 * sort and typeId stay null until the user chooses a sort or a type.
	 */
	private String priceOrder = "1",sort,typeId,cityId,cityName;
	/**
	 * Parsed car types, kept in the same order as the popup items, so a popup position indexes
	 * directly into this list.
	 */
	private List<CarTyprListData> carTypeList;
	private PreferenceHelper spHelper;
	private View typeLine,priceLine;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chartered;
	}

	@Override
	protected void initViews() {
		
		tipImage = (ImageView) findViewById(R.id.iv_tip);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);

		priceLayout = (RelativeLayout) findViewById(R.id.rl_price);
		
		typeLayout = (RelativeLayout) findViewById(R.id.rl_type);
		
		listView = (CustomListView) findViewById(R.id.lv_chartered);

		ivGoBack = (ImageView) findViewById(R.id.iv_goback);
		
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		
		tvCarType = (TextView) findViewById(R.id.tv_car_type);
		
		tvCarPrice = (TextView) findViewById(R.id.tv_car_price);
		
		typeLine = findViewById(R.id.line_type);
		
		priceLine = findViewById(R.id.line_price);
		
		refreshView = (PullToRefreshScrollView) findViewById(R.id.id_clv_house_search);
	}

	@Override
	protected void initData() {
		
		showLoadingDialog();
		
		// The popup must exist before loadCarTypes runs, because that method adds one item per car
		// type to it.
		popupWindow = new CharteredPopuWindow(CharteredActivity.this,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		loadCarTypes();
		// Reassigned after loadCarTypes, which had pointed it at the "sp_car_type" store. This way
		// the city keys and the guide flag are read from the default store.
		spHelper = PreferenceHelper.getInstance(this);
		
		showCityGuide();// 首次进入显示导题页面

		// A true "tag" extra means the caller passed the city directly. Otherwise the city last
		// saved by onActivityResult is used.
		if (getIntent()!=null&&getIntent().hasExtra("tag")&&getIntent().getBooleanExtra("tag",false)) {
			cityId = getIntent().getStringExtra("sp_city_id");
			cityName = getIntent().getStringExtra("sp_city_name");
		}else{
			cityName = spHelper.getString("sp_city_name");
			cityId = spHelper.getString("sp_city_id");
		}
		if (TextUtils.isEmpty(cityName)) {
			tvTitle.setText("北京");
		} else {
			tvTitle.setText(cityName);
		}
		if (TextUtils.isEmpty(cityId)) {
			// When neither the intent nor preferences supply a city id, "143" is sent as the city.
			cityId = "143";
		}
		requestCarList(cityId,sort,typeId);
		dataList = new ArrayList<CarListData.Data>();

		adapter = new CarListAdapter(this, dataList,
				R.layout.chartered_list_item);
		
		listView.setAdapter(adapter);
		
		bindListeners();
	}

	/**
	 * 请求车的类型
	 */
	private void loadCarTypes() {
		Gson gson = new Gson();
		spHelper = PreferenceHelper.getInstance(this, "sp_car_type");
		// If this key holds JSON, it is parsed directly. Types are fetched from the server only
		// when the lookup returns null.
		String carTypeJson = spHelper.getString("sp_car_result");
		if(carTypeJson!=null){
			carTypeList = gson.fromJson(carTypeJson, CarTypeData.class).data.data;
			if (carTypeList != null && carTypeList.size() > 0) {
				for (int i = 0; i < carTypeList.size(); i++) {
					popupWindow.addItem(new PopupItem(
							CharteredActivity.this, carTypeList.get(i).title));
				}
			}
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			HttpRequestUtils.getWithQuery("http://www.travelapp.example/index.php?m=Api&c=Vehicle&a=baseData", map,
					new RequestCallBack<CarTypeData>() {

						@Override
						public void onSuccess(CarTypeData result) {
							super.onSuccess(result);
							// Items are added only on a success status; otherwise the popup keeps
							// no items.
							if (result.status == ResultCode.SUCCESS_CODE) {
								carTypeList = result.data.data;
								if (carTypeList.size() > 0) {
									for (int i = 0; i < carTypeList.size(); i++) {
										popupWindow.addItem(new PopupItem(
												CharteredActivity.this,
												carTypeList.get(i).title));
									}
								}
							}
						}
	
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
						}
					});
		}
	}

	/**
	 * 请求车的列表
	 * 
	 * @param cityId
	 * @param order
	 * @param type
	 */
	private void requestCarList(String cityId, String order, String type) {
		Map<String, String> map = new HashMap<String, String>();
		// page is sent as text, so after one pull-up the request carries "2".
		map.put("p", "" + page);

		map.put("sort", sort);
		map.put("city_id", cityId);
		map.put("type", type);
		HttpRequestUtils.getWithQuery("http://www.travelapp.example/index.php?m=Api&c=Search&a=car_page", map,
				new RequestCallBack<CarListData>() {

					@Override
					public void onSuccess(CarListData result) {
						super.onSuccess(result);
						// Both the loading dialog and the pull-to-refresh indicator are cleared on
						// every reply, whether the status reports success or not.
						dismissLoadingDialog();
						refreshView.onRefreshComplete();
						if (result.status == ResultCode.SUCCESS_CODE) {
							if (result.data!=null) {
								// Results are appended rather than replaced, which is how pulling
								// up builds a longer list. Callers that start a new query clear
								// dataList first.
								dataList.addAll(result.data);
								adapter.setData(dataList);
								if(tipImage.getVisibility()==View.VISIBLE){
									tipImage.setVisibility(View.GONE);
								}
							}else{
								// A null data field means this page has no rows. If rows are
								// already shown, a "no more data" toast appears; otherwise the
								// empty-result image is shown.
								if (dataList.size()>0) {
									ToastUtils.showToast(CharteredActivity.this, "没有更多数据了！");
								}else{
									showTip(1);
								}
							}
						} else {
							// 错误提示
							ToastUtils.showToast(CharteredActivity.this,
									result.info);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						refreshView.onRefreshComplete();
						// A network failure shows the network image through showTip, which also
						// empties the list.
						showTip(0);
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 显示缺省图标:1暂无数据;0网络错误
	 * 
	 */
	private void showTip(int mode) {
		// Mode 1 leaves dataList untouched. A mode other than 0 or 1 only makes the image visible
		// with whatever picture it last had.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		tipImage.setVisibility(View.VISIBLE);
		if (mode == 1) {
			tipImage.setImageResource(R.mipmap.icon_no_product);
		} else if (mode == 0) {
			dataList.clear();// 清理一下数据，要不然下来复用很混乱！
			adapter.notifyDataSetChanged();
			tipImage.setImageResource(R.mipmap.icon_network);
		}
	}

	/**
	 * 选择城市后的页面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 8195 is the request code used when the title bar opens SelectCityActivity.
		case 8195:
			if (data != null) {
				BaseDataBean bean = (BaseDataBean) data
						.getSerializableExtra("cityData");
				if (bean != null) {
					// The chosen city is saved to the default store, so the next entry without a
					// "tag" extra starts from it.
					spHelper.putString("sp_city_name", bean.title);
					spHelper.putString("sp_city_id", bean.id);
					cityName = bean.title;
					tvTitle.setText(cityName);
					showLoadingDialog();
					if (dataList != null && dataList.size() > 0) {
						dataList.clear();
					}
					cityId = bean.id;
					// A new city restarts paging, keeping the current sort and type.
					page = 1;
					requestCarList(cityId, sort, typeId);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_title:
			Intent intent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(intent,
					8195);
			break;

		case R.id.iv_goback:
			finish();
			break;
		case R.id.rl_type:// 类型选择
			// Scrolls the list back to the top, then highlights the type tab in orange and greys
			// out the price tab.
			refreshView.getRefreshableView().smoothScrollTo(0, 0);
			tvCarPrice.setTextColor(getResources().getColor(R.color.c_999999));
			tvCarType.setTextColor(getResources().getColor(R.color.orange));
			priceLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
			typeLine.setBackgroundColor(getResources().getColor(R.color.orange));
			typeLine.setVisibility(View.VISIBLE);
			priceLine.setVisibility(View.GONE);
			popupWindow.showAsDropDown(view);
			popupWindow.showAtAnchor(view);
			// The listener is replaced on every tap. pos matches an index in carTypeList because
			// the items were added in list order.
			popupWindow
					.setOnItemSelectListener(new CharteredPopuWindow.OnItemSelectListener() {
						@Override
						public void onItemSelected(PopupItem item, int pos) {
							typeId = carTypeList.get(pos).id;
							if (dataList != null && dataList.size() > 0) {
								dataList.clear();
							}
							page = 1;
							requestCarList(cityId, sort, typeId);
							showLoadingDialog();
						}
					});
			break;
		case R.id.rl_price:// 价格排序
			refreshView.getRefreshableView().smoothScrollTo(0, 0);
			typeLine.setBackgroundColor(getResources().getColor(R.color.c_e5e5e5));
			priceLine.setBackgroundColor(getResources().getColor(R.color.orange));
			tvCarType.setTextColor(getResources().getColor(R.color.c_999999));
			tvCarPrice.setTextColor(getResources().getColor(R.color.orange));
			priceLine.setVisibility(View.VISIBLE);
			typeLine.setVisibility(View.GONE);
			// Starting from "1", the first tap sorts by price_asc and sets the label to 价格最低. The
			// second tap sorts by price_desc with 价格最高, and the taps keep alternating. Each tap
			// reloads from page 1.
			if (priceOrder.equals("1")) {//1表示降序，以后点击一点就切换
				sort = "price_asc";
				priceOrder = "2";
				tvCarPrice.setText("价格最低");
			} else if (priceOrder.equals("2")) {
				sort = "price_desc";
				priceOrder = "1";
				tvCarPrice.setText("价格最高");
			}
			dataList.clear();
			page = 1;
			requestCarList(cityId, sort, typeId);
			showLoadingDialog();
			break;
		default:
			break;
		}
	}

	private void bindListeners() {
		ivGoBack.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down hides any tip image, clears the list and reloads page 1 with
						// the current city, sort and type.
						if(tipImage.getVisibility()==View.VISIBLE){
							tipImage.setVisibility(View.GONE);
						}
						page = 1;
						if (dataList != null && dataList.size() > 0) {
							dataList.clear();
						}
						requestCarList(cityId,sort,typeId);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if(tipImage.getVisibility()==View.VISIBLE){
							tipImage.setVisibility(View.GONE);
						}
						// Pull-up requests the next page and leaves dataList intact, so the new
						// rows are appended below the old ones.
						page++;
						requestCarList(cityId,sort,typeId);
					}
				});
	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CharteredDetailsActivity.class);
		// position is used directly as an index into dataList, and that row's id is passed as the
		// "id" extra.
		intent.putExtra("id", dataList.get(position).getId());
		startActivity(intent);
	}
	
	/**
	 * 首次进入显示导题页面
	 */
	private void showCityGuide() {
		// The flag is set as soon as the overlay is added, so the guide image appears only on the
		// first entry. A tap on it hides it.
		if (!spHelper.getBoolean("first_city_guide", false)) {// 首次登录显示引导页
			RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.rl_car_contains);
			final ImageView resImage = new ImageView(this);
			resImage.setBackgroundResource(R.mipmap.bg_city_guide);
			parentLayout.addView(resImage, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			resImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resImage.setVisibility(View.GONE);
				}
			});
			spHelper.putBoolean("first_city_guide", true);
		}
	}
}
