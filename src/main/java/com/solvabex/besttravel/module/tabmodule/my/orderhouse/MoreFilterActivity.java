/*
 * Collects extra house or room search conditions (guest, bedroom, bed and bathroom counts, a price
 * range, check-in and check-out dates, one house type and any number of facilities) and returns
 * them to the caller as a MoreFilter. The type and facility options come from base data cached in
 * the "sp_hotel" preferences, or from a network request when no usable cache exists; a newer
 * response is cached and the option lists are rebuilt. initData fills the lists, attaches the
 * adapters, then restores any previous MoreFilter passed as the "moreFilter" extra. Item clicks
 * keep selectedType and selectedFacilities current, and the search button reads them with the view
 * values to build the result.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import app.util.PreferenceHelper;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.AddReduceView;
import com.solvabex.besttravel.common.view.CheckInOutDateView;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.calendar.user.activity.AccommodationConditionCalendarActivity;
import com.solvabex.besttravel.module.calendar.user.bean.dataBean.AccommodationConditionDate;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean.MoreFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 房源/房间更多查询条件
 */
public class MoreFilterActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		CheckInOutDateView.CheckInOutListener {

	private CheckInOutDateView checkDateView;
	private AddReduceView maxPersonsView;
	private AddReduceView maxRoomsView;
	private AddReduceView maxBedsView;
	private AddReduceView maxWcsView;
	private EditText minPriceEdit;
	private EditText maxPriceEdit;
	private CustomListView typeListView;
	private CustomListView facilityListView;
	private TextView moreButton;
	private MultiChoiceAdapter facilityAdapter;
	private TextView searchButton;

	/**
	 * Preference store named "sp_hotel"; it is assigned by both loadCachedBaseData and
	 * requestBaseData, and the network callback writes the update time and the raw JSON back into
	 * it.
	 */
	private PreferenceHelper cache;
	// 分别是房类型和配置
	private ArrayList<BaseDataSimpleBean> typeList;
	/**
	 * Flattened facilities from every subgroup of the "dev" group; positions in facilityListView
	 * index directly into this list, because the adapter only ever shows it whole or its first
	 * four entries.
	 */
	private List<BaseDataSimpleBean> facilityList;

	/**
	 * Stays null until a type is clicked or a matching type is restored, and is then copied into
	 * the result as is.
	 */
	private String selectedType;// 选中的类型
	/**
	 * Ids are kept in the order they were selected; onItemClick adds an id on the first click and
	 * removes it on the next.
	 */
	private ArrayList<String> selectedFacilities;// 选中的配套id集合

	private MoreFilter moreFilter;// 跳转时如果有输入过条件，将原有的数据在这里显示

	/**
	 * Both dates are set only by applyFilter or by the calendar result, so they stay null when
	 * neither supplied them.
	 */
	private String startDate;
	private String endDate;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_filter;
	}

	@Override
	protected void findViews() {
		super.findViews();

		hideRightViews();
		setTitleText(R.string.filter);

		checkDateView = (CheckInOutDateView) findViewById(R.id.id_check_date);
		maxPersonsView = (AddReduceView) findViewById(R.id.id_max_persons);
		maxRoomsView = (AddReduceView) findViewById(R.id.id_max_rooms);
		maxBedsView = (AddReduceView) findViewById(R.id.id_max_beds);
		maxWcsView = (AddReduceView) findViewById(R.id.id_max_wcs);
		minPriceEdit = (EditText) findViewById(R.id.id_et_min_price);
		maxPriceEdit = (EditText) findViewById(R.id.id_et_max_price);
		typeListView = (CustomListView) findViewById(R.id.id_clv_type);
		facilityListView = (CustomListView) findViewById(R.id.id_clv_convenient);
		moreButton = (TextView) findViewById(R.id.id_tv_more);
		searchButton = (TextView) findViewById(R.id.id_tv_search);

		// These first configurations start at 0; when a previous filter is passed, applyFilter
		// reconfigures each view with the restored count, or with 1 when that count is empty.
		maxPersonsView.setConfig(0, 99999, 1, 1);// 可选住客人数范围
		maxRoomsView.setConfig(0, 99999, 1, 1);// 可选房间范围
		maxBedsView.setConfig(0, 99999, 1, 1);// 可选床位数

		maxWcsView.setConfig(0, 99999, 1, 1);// 可选卫生间数目
		maxPersonsView.setARTitle(R.string.house_customer_number);// 客人数
		maxRoomsView.setARTitle(R.string.room);// 房间数
		maxBedsView.setARTitle(R.string.bed);// 床位数
		maxWcsView.setARTitle(R.string.wc);// 卫生间数

		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();

		// The lists start empty so both adapters report zero rows when no base data is found;
		// loadCachedBaseData may replace the typeList reference with a list from the data.
		typeList = new ArrayList<BaseDataSimpleBean>();
		facilityList = new ArrayList<BaseDataSimpleBean>();
		selectedFacilities = new ArrayList<String>();

		// The lists are filled before the adapters and applyFilter run, because applyFilter looks
		// up restored ids by position in them. When the data has to be requested instead, the
		// lists are still empty at this point, so applyFilter finds no positions to check.
		loadCachedBaseData();
		typeListView.setAdapter(new SingleChoiceAdapter());
		facilityAdapter = new MultiChoiceAdapter();
		facilityListView.setAdapter(facilityAdapter);
		showFacilities();
		if (getIntent() != null) {
			moreFilter = (MoreFilter) getIntent().getSerializableExtra("moreFilter");
			if (moreFilter != null) {
				applyFilter(moreFilter);
			}
		}
	}

	/**
	 * With more than four facilities, only the first four show and the more button appears: six
	 * facilities display items 0 to 3. Three facilities display all three and hide the button.
	 * subList gives a view backed by facilityList.
	 */
	private void showFacilities() {
		if (facilityList.size() > 4) {
			moreButton.setVisibility(View.VISIBLE);
			facilityAdapter.setItems(facilityList.subList(0, 4));
		} else {
			moreButton.setVisibility(View.GONE);
			facilityAdapter.setItems(facilityList);
		}
	}

	/**
	 * Each restored count is parsed with Integer.valueOf, which expects a decimal string and
	 * throws NumberFormatException for anything else; an empty count falls back to 1.
	 */
	private void applyFilter(MoreFilter moreFilter) {
		if (!TextUtils.isEmpty(moreFilter.getPerson())) {
			maxPersonsView.setConfig(Integer.valueOf(moreFilter.getPerson()), 99999, 1, 1);
		} else {
			maxPersonsView.setConfig(1, 99999, 1, 1);
		}
		if (!TextUtils.isEmpty(moreFilter.getBedroom())) {
			maxRoomsView.setConfig(Integer.valueOf(moreFilter.getBedroom()), 99999, 1, 1);
		} else {
			maxRoomsView.setConfig(1, 99999, 1, 1);
		}
		if (!TextUtils.isEmpty(moreFilter.getBed())) {
			maxBedsView.setConfig(Integer.valueOf(moreFilter.getBed()), 99999, 1, 1);
		} else {
			maxBedsView.setConfig(1, 99999, 1, 1);
		}
		if (!TextUtils.isEmpty(moreFilter.getBathroom())) {
			maxWcsView.setConfig(Integer.valueOf(moreFilter.getBathroom()), 99999, 1, 1);
		} else {
			maxWcsView.setConfig(1, 99999, 1, 1);
		}
		if (!TextUtils.isEmpty(moreFilter.getPrice_min())) {
			minPriceEdit.setText(moreFilter.getPrice_min());
		}
		if (!TextUtils.isEmpty(moreFilter.getPrice_max())) {
			maxPriceEdit.setText(moreFilter.getPrice_max());
		}
		if (!TextUtils.isEmpty(moreFilter.getStartTime())) {
			startDate = moreFilter.getStartTime();
			checkDateView.setCheckInDate(moreFilter.getStartTime());
		}
		if (!TextUtils.isEmpty(moreFilter.getEntTime())) {
			endDate = moreFilter.getEntTime();
			checkDateView.setCheckOutDate(moreFilter.getEntTime());
		}
		// Each type id is compared with the restored one, and a match both checks that row and
		// sets selectedType; without a match, selectedType stays null.
		if (!TextUtils.isEmpty(moreFilter.getType()) && typeList.size() > 0) {
			for (int i = 0; i < typeList.size(); i++) {
				if (typeList.get(i).id.equals(moreFilter.getType())) {
					typeListView.setItemChecked(i, true);// 让单选按钮处于选中状态
					selectedType = moreFilter.getType();
				}
			}
		}
		// Facilities are stored as comma-separated ids. A string longer than one character is
		// split, so "3,7" gives "3" and "7", and "12" gives just "12". A one-character string is
		// added whole. The ids are added even when no facility row matches them.
		String facility = moreFilter.getFancility();
		if (!TextUtils.isEmpty(facility)) {
			if (facility.length() > 1) {
				String[] split = facility.split(",");
				for (int i = 0; i < split.length; i++) {
					selectedFacilities.add(split[i]);
				}
			} else {
				selectedFacilities.add(facility);
			}
			if (facilityList.size() > 0 && selectedFacilities.size() > 0) {
				for (int i = 0; i < facilityList.size(); i++) {
					if (selectedFacilities.contains(facilityList.get(i).id)) {
						facilityListView.setItemChecked(i, true);// 让多选框处于选中状态
					}
				}
			}
		}
	}

	private void bindListeners() {

		moreButton.setOnClickListener(this);
		checkDateView.setCheckInOutListener(this);

		facilityListView.setOnItemClickListener(this);
		typeListView.setOnItemClickListener(this);

		searchButton.setOnClickListener(this);
	}

	/**
	 * Reads the cached JSON and walks its top-level groups. The group titled with
	 * pub_house_space_type supplies typeList, and every subgroup of the group titled with dev is
	 * appended to facilityList; both branches of the common_dev test append the same way. A
	 * request is made only when the string is empty, the parsed object is null or its data is
	 * null.
	 */
	private void loadCachedBaseData() {
		final Gson gson = new Gson();
		cache = PreferenceHelper.getInstance(this, "sp_hotel");
		String hotelBaseData = cache.getString("sp_hotel_result");
		if (!TextUtils.isEmpty(hotelBaseData)) {
			HotelBaseData data = gson.fromJson(hotelBaseData, HotelBaseData.class);
			if (data != null) {
				if (data.data != null) {
					ArrayList<BaseDataSimpleBean> houseList = data.data.data;
					if (houseList != null && houseList.size() > 0) {
						for (int i = 0; i < houseList.size(); i++) {
							// Group titles are compared with localized string resources, so the
							// match depends on the cached titles using the same text as the
							// current resources.
							if (houseList.get(i).title.equals(getString(R.string.pub_house_space_type))) {
								this.typeList = houseList.get(i).data;
							}
							if (houseList.get(i).title.equals(getString(R.string.dev))) {
								ArrayList<BaseDataSimpleBean> list = houseList.get(i).data;
								if (list != null && list.size() > 0) {
									for (int j = 0; j < list.size(); j++) {
										if (list.get(j).title.equals(getString(R.string.common_dev))) {
											if (list.get(j).data != null && list.get(j).data.size() > 0) {
												for (int k = 0; k < list.get(j).data.size(); k++) {
													facilityList.add(list.get(j).data.get(k));
												}
											}
										} else {
											if (list.get(j).data != null && list.get(j).data.size() > 0) {
												for (int k = 0; k < list.get(j).data.size(); k++) {
													facilityList.add(list.get(j).data.get(k));
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					requestBaseData();
				}
			} else {
				requestBaseData();
			}
		} else {
			requestBaseData();
		}
	}

	private void requestBaseData() {
		cache = PreferenceHelper.getInstance(this, "sp_hotel");
		HashMap<String, String> map = new HashMap<String, String>(1);
		// The stored update time decides the query: 1 sends "2", a larger value such as 1500 sends
		// "1500", and 0 or less sends no update_time at all.
		final int updateTime = cache.getInt("sp_hotel_update_time");
		if (updateTime == 1) {
			map.put("update_time", "2");
		}
		if (updateTime > 1) {
			map.put("update_time", updateTime + "");
		}

		HttpRequestUtils.getWithQuery("http://api.example/index.php?m=api&c=Hotel&a=baseData", map, new RequestCallBack<HotelBaseData>() {
			public void handleBaseData(HotelBaseData baseData) {
				super.onSuccess(baseData);
				// Nothing changes unless the response carries a newer update time than the stored
				// one. In that case the time and the whole response JSON are saved so later
				// screens can read the cache, and the lists are rebuilt with the same walk as
				// loadCachedBaseData.
				if (baseData.data != null && baseData.data.update_time > updateTime) {
					Gson gson = new Gson();
					cache.putLong2("sp_hotel_update_time", baseData.data.update_time);
					cache.putString2("sp_hotel_result", gson.toJson(baseData));
					ArrayList<BaseDataSimpleBean> houseList = baseData.data.data;
					if (houseList != null && houseList.size() > 0) {
						for (int i = 0; i < houseList.size(); i++) {
							if (houseList.get(i).title.equals(MoreFilterActivity.this.getString(R.string.pub_house_space_type))) {
								typeList = houseList.get(i).data;
							}
							if (houseList.get(i).title.equals(MoreFilterActivity.this.getString(R.string.dev))) {
								ArrayList<BaseDataSimpleBean> list = houseList.get(i).data;
								if (list != null && list.size() > 0) {
									for (int j = 0; j < list.size(); j++) {
										if (list.get(j).title.equals(MoreFilterActivity.this.getString(R.string.common_dev))) {
											if (list.get(j).data != null && list.get(j).data.size() > 0) {
												for (int k = 0; k < list.get(j).data.size(); k++) {
													facilityList.add(list.get(j).data.get(k));
												}
											}
										} else {
											if (list.get(j).data != null && list.get(j).data.size() > 0) {
												for (int k = 0; k < list.get(j).data.size(); k++) {
													facilityList.add(list.get(j).data.get(k));
												}
											}
										}
									}
								}
							}
						}
					}
					// A new SingleChoiceAdapter makes the type list redraw from the replaced
					// typeList field, and showFacilities applies the four-item cut again to the
					// refilled facilityList.
					typeListView.setAdapter(new SingleChoiceAdapter());
					showFacilities();
				}
			}

			@Override
			public void onSuccess(HotelBaseData object) {
				handleBaseData(object);
			}
		});
	}

	// 入住日期输入框点击事件回调
	@Override
	public void onCheckInClick() {
		// Check-in and check-out open the same calendar with request code 8193, and
		// onActivityResult reads both dates from that one result.
		Intent intent = new Intent(this, AccommodationConditionCalendarActivity.class);
		startActivityForResult(intent, 8193);
	}

	// 离开日期输入框点击事件回调
	@Override
	public void onCheckOutClick() {
		Intent intent = new Intent(this, AccommodationConditionCalendarActivity.class);
		startActivityForResult(intent, 8193);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 获取入住日期和离开日期返回码
		case 8193:
			// The result code is not checked, so only the extras matter. A missing intent changes
			// nothing, and each date is applied only when its own extra is present.
			if (data != null) {
				// 获取入住日期
				AccommodationConditionDate startDate = (AccommodationConditionDate) data
						.getSerializableExtra("USER_HOUSE_FILTER_START_DATE_KAY");
				if (startDate != null) {
					this.startDate = startDate.getDate();
					checkDateView.setCheckInDate(this.startDate);
				}
				// 获取离开日期
				AccommodationConditionDate EndDate = (AccommodationConditionDate) data
						.getSerializableExtra("USER_HOUSE_FILTER_START_END_KAY");
				if (EndDate != null) {
					this.endDate = EndDate.getDate();
					checkDateView.setCheckOutDate(this.endDate);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_tv_more:// 点击更多按钮
			// Expanding is one-way: after the full list is shown, the button stays hidden and
			// nothing shrinks the list back.
			facilityAdapter.setItems(facilityList);
			moreButton.setVisibility(View.GONE);
			break;

		case R.id.id_tv_search:
			// Counts come from the add-reduce views and prices are taken as raw text, so an empty
			// price field is sent as an empty string.
			MoreFilter moreFilter = new MoreFilter();
			moreFilter.setPerson(maxPersonsView.getEditTextNum());
			moreFilter.setBed(maxBedsView.getEditTextNum());
			moreFilter.setBedroom(maxRoomsView.getEditTextNum());
			moreFilter.setBathroom(maxWcsView.getEditTextNum());
			moreFilter.setPrice_min(minPriceEdit.getText().toString());
			moreFilter.setPrice_max(maxPriceEdit.getText().toString());
			moreFilter.setType(selectedType);
			// startDate and endDate are set from the previous filter or the calendar result, so a
			// date is sent only if one was restored or picked on this screen.
			if (!TextUtils.isEmpty(startDate)) {
				moreFilter.setStartTime(startDate);
			}
			if (!TextUtils.isEmpty(endDate)) {
				moreFilter.setEntTime(endDate);
			}
			// Ids are joined with commas, stopping at the last one so no trailing comma is added:
			// "3", "7" and "9" give "3,7,9", and no selection gives an empty string.
			StringBuffer buffer = new StringBuffer();// 多个选中的配套用逗号隔开
			if (selectedFacilities.size() > 0) {
				for (int i = 0; i < selectedFacilities.size(); i++) {
					if (i == selectedFacilities.size() - 1) {
						buffer.append(selectedFacilities.get(i));
						break;
					}
					buffer.append(selectedFacilities.get(i)).append(",");
				}
			}
			moreFilter.setFancility(buffer.toString());

			// The result is the same MoreFilter type that initData restores from the "moreFilter"
			// extra, returned under "moreFilterResult" with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("moreFilterResult", moreFilter);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The two lists are told apart by identity. Type positions index typeList. Facility
		// positions index facilityList, which matches what is displayed because the adapter shows
		// a prefix of it or all of it.
		if (parent.equals(typeListView)) {
			selectedType = typeList.get(position).id;
		} else {
			String chosenFacilityId = facilityList.get(position).id;
			if (selectedFacilities.contains(chosenFacilityId)) {
				selectedFacilities.remove(chosenFacilityId);
			} else {
				selectedFacilities.add(chosenFacilityId);
			}
		}
	}

	/**
	 * 房类型的单选适配器
	 */
	public class SingleChoiceAdapter extends BaseAdapter {

		/**
		 * Reads the typeList field on every call, so a replaced list shows only after a new
		 * adapter is set, as requestBaseData does. Recycled rows are reused and only their text
		 * changes.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceItemView itemView = null;
			if (convertView == null) {
				itemView = new ChoiceItemView(MoreFilterActivity.this, false, false, R.drawable.drawable_single_choice);
			} else {
				itemView = (ChoiceItemView) convertView;
			}
			itemView.setText(typeList.get(position).title);
			return itemView;
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * 房屋配套的多选适配器
	 */
	public class MultiChoiceAdapter extends BaseAdapter {

		/**
		 * May hold a subList view of facilityList. It is null until setItems runs, and getCount
		 * returns 0 for that case.
		 */
		private List<BaseDataSimpleBean> items;

		public void setItems(List<BaseDataSimpleBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceItemView itemView = null;
			if (convertView == null) {
				itemView = new ChoiceItemView(MoreFilterActivity.this, true, false, R.drawable.drawable_mul_choice);
			} else {
				itemView = (ChoiceItemView) convertView;
			}
			itemView.setText(items.get(position).title);
			return itemView;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
