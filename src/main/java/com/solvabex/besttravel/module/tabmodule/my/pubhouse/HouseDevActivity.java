/*
 * Lets the user tick facilities in two multiple-choice lists, one for common facilities and one
 * for other facilities, and returns the choice on save. In edit mode (positive "tag" extra) both
 * lists are built from base data cached as JSON in the "sp_hotel" preferences, ticking entries
 * whose ids come in the "data" extra. Otherwise the beans stored for the "pubHouseId" extra are
 * loaded and split by their common flag. Item clicks flip each bean's selected flag, and onClick
 * reads those flags, so the beans decide what is returned or stored. Saving requires at least one
 * common facility.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDevImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房源配套
 */
public class HouseDevActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

	private CustomListView commonListView;
	private CustomListView otherListView;
	/**
	 * The row at position i of commonListView is commonDevList.get(i), and onItemClick relies on
	 * that match. otherDevList and otherListView pair up the same way.
	 */
	private ArrayList<PubHouseDevBean> commonDevList;
	private ArrayList<PubHouseDevBean> otherDevList;
	/**
	 * Created only in edit mode, where populateDevLists reads the cached JSON from it.
	 */
	private PreferenceHelper hotelCache;
	/**
	 * Facility ids passed in for editing. Entries with these ids start selected.
	 */
	private List<String> selectedDevIds;
	private int pubHouseId = -1;
	private PubBaseImpl pubBaseDao;
	private PubHouseDevImpl devDao;
	private PubHouseImpl houseDao;
	private int editMode;

	/**
	 * Finds the group titled R.string.dev and walks its child groups. The child titled
	 * R.string.common_dev fills commonDevList with beans built with 1 in the common slot; every
	 * other child group appends to otherDevList with 0 there.
	 */
	private void populateDevLists(ArrayList<PubHouseDevBean> data) {
		Gson gson = new Gson();
		// Gson returns null for a missing cache string, which skips all of the work below and
		// leaves both lists empty.
		HotelBaseData rawData = gson.fromJson(hotelCache.getString("sp_hotel_result"), HotelBaseData.class);
		if (rawData != null && rawData.data != null) {
			ArrayList<BaseDataSimpleBean> combinedList = rawData.data.data;
			if (combinedList != null && combinedList.size() > 0) {
				for (int i = 0; i < combinedList.size(); i++) {
					// Groups are matched by comparing titles with string resources, so the cached
					// titles must equal those texts exactly.
					if (combinedList.get(i).title.equals(getString(R.string.dev))) {
						ArrayList<BaseDataSimpleBean> devList = combinedList.get(i).data;
						if (devList != null && devList.size() > 0) {
							for (int j = 0; j < devList.size(); j++) {
								if (devList.get(j).title.equals(getString(R.string.common_dev))) {
									if (devList.get(j).data != null && devList.get(j).data.size() > 0) {
										for (int k = 0; k < devList.get(j).data.size(); k++) {
											PubHouseDevBean bean = null;
											// Example: if selectedDevIds holds "12", the entry
											// with id "12" is built with selected flag 1 and its
											// row is ticked below. Every other entry gets 0.
											if (selectedDevIds.contains(devList.get(j).data.get(k).id)) {
												bean = new PubHouseDevBean(9999999, devList.get(j).data.get(k).id, devList.get(j).data.get(k).title, 1, 1, null);
											} else {
												bean = new PubHouseDevBean(9999999, devList.get(j).data.get(k).id, devList.get(j).data.get(k).title, 1, 0, null);
											}
											commonDevList.add(bean);
										}
										// The tick loop runs after this adapter is set and marks
										// each bean with selected flag 1, so the list view starts
										// out matching the flags.
										commonListView.setAdapter(new CommonDevAdapter());
										for (int m = 0; m < commonDevList.size(); m++) {
											if (commonDevList.get(m).getIsSelected() == 1) {
												commonListView.setItemChecked(m, true);
											}
										}
									}
								} else {
									if (devList.get(j).data != null && devList.get(j).data.size() > 0) {
										for (int k = 0; k < devList.get(j).data.size(); k++) {
											PubHouseDevBean bean = null;
											if (selectedDevIds.contains(devList.get(j).data.get(k).id)) {
												bean = new PubHouseDevBean(9999999, devList.get(j).data.get(k).id, devList.get(j).data.get(k).title, 0, 1, null);
											} else {
												bean = new PubHouseDevBean(9999999, devList.get(j).data.get(k).id, devList.get(j).data.get(k).title, 0, 0, null);
											}
											otherDevList.add(bean);
										}
										// Each further non-common group appends to the same list,
										// then sets a fresh adapter and re-ticks every selected
										// row from the start of the accumulated list.
										otherListView.setAdapter(new OtherDevAdapter());
										for (int m = 0; m < otherDevList.size(); m++) {
											if (otherDevList.get(m).getIsSelected() == 1) {
												otherListView.setItemChecked(m, true);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubhouse_dev;
	}

	@Override
	protected void initViews() {
		super.initViews();
		commonListView = (CustomListView) findViewById(R.id.id_lv_common);
		otherListView = (CustomListView) findViewById(R.id.id_lv_other);
		// In multiple choice mode each list view keeps its own set of ticked rows. The
		// setItemChecked calls in initData and populateDevLists fill that set.
		commonListView.setChoiceMode(CustomListView.CHOICE_MODE_MULTIPLE);
		otherListView.setChoiceMode(CustomListView.CHOICE_MODE_MULTIPLE);
		commonListView.setOnItemClickListener(this);
		otherListView.setOnItemClickListener(this);
		setTitleText(R.string.pub_house_dev);
		setRightTagText(R.string.save);
	}

	@Override
	protected void initData() {
		super.initData();
		if (getIntent() != null) {
			editMode = getIntent().getIntExtra("tag", 0);
			commonDevList = new ArrayList<PubHouseDevBean>();
			otherDevList = new ArrayList<PubHouseDevBean>();
			selectedDevIds = new ArrayList<String>();
			if (editMode > 0) {
				// In edit mode the passed beans only supply the selected ids; the rows themselves
				// come from the cached base data.
				ArrayList<PubHouseDevBean> data = getIntent().getParcelableArrayListExtra("data");
				hotelCache = PreferenceHelper.getInstance(this, "sp_hotel");
				for (int i = 0; i < data.size(); i++) {
					selectedDevIds.add(data.get(i).getDevId());
				}
				populateDevLists(data);
			} else {
				pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
				if (pubHouseId > 0) {
					pubBaseDao = new PubBaseImpl(this);
					devDao = new PubHouseDevImpl(this);
					houseDao = new PubHouseImpl(this);
					// Each stored bean goes into one list by its common flag, in stored order, so
					// list positions line up with the adapter rows.
					ArrayList<PubHouseDevBean> devList = devDao.findByHouseId(pubHouseId);
					for (int i = 0; i < devList.size(); i++) {
						if (devList.get(i).getIsCommon() == 1) {
							commonDevList.add(devList.get(i));
						} else {
							otherDevList.add(devList.get(i));
						}
					}
					commonListView.setAdapter(new CommonDevAdapter());
					otherListView.setAdapter(new OtherDevAdapter());
					// A second query, with 1 as its common argument here and 0 in the one below,
					// returns the rows to tick. They are matched to list rows by facility name,
					// not by id.
					ArrayList<PubHouseDevBean> commonDevs = devDao.findByHouseAndRange(pubHouseId, 1, 1);
					List<String> commonNames = new ArrayList<String>();
					if (commonDevs.size() > 0) {
						for (int i = 0; i < commonDevs.size(); i++) {
							commonNames.add(commonDevs.get(i).getDevName());
						}
					}
					if (commonDevList.size() > 0) {
						for (int i = 0; i < commonDevList.size(); i++) {
							if (commonNames.contains(commonDevList.get(i).getDevName())) {
								commonListView.setItemChecked(i, true);
							}
						}
					}
					ArrayList<PubHouseDevBean> otherDevs = devDao.findByHouseAndRange(pubHouseId, 0, 1);
					List<String> otherNames = new ArrayList<String>();
					if (otherDevs.size() > 0) {
						for (int i = 0; i < otherDevs.size(); i++) {
							otherNames.add(otherDevs.get(i).getDevName());
						}
					}
					// Ticking runs only when both the list and the query result are non-empty;
					// otherwise every other row stays unticked.
					if (otherDevList.size() > 0 && otherDevs.size() > 0) {
						for (int i = 0; i < otherDevList.size(); i++) {
							if (otherNames.contains(otherDevList.get(i).getDevName())) {
								otherListView.setItemChecked(i, true);
							}
						}
					}
				} else {
					ToastUtils.showToast(this, R.string.exception);
					finish();
				}
			}
		} else {
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rightTag :
				// 判断是否为空
				int num = 0;
				for (int i = 0; i < commonDevList.size(); i++) {
					if (commonDevList.get(i).getIsSelected() == 1) {
						num++;
					}
				}
				if (num < 1) {
					ToastUtils.showToast(this, getString(R.string.select_common));
					break;
				}
				// Holds every common and other bean, selected or not, each carrying its own
				// selected flag.
				ArrayList<PubHouseDevBean> devList = new ArrayList<PubHouseDevBean>();
				devList.addAll(0, commonDevList);
				devList.addAll(1, otherDevList);
				// Edit mode keeps only the beans with selected flag 1, returns them under
				// "houseDevResult" and writes nothing locally.
				if (editMode > 0) {
					Intent intent = new Intent();
					ArrayList<PubHouseDevBean> list = new ArrayList<PubHouseDevBean>();
					for (int i = 0; i < devList.size(); i++) {
						if (devList.get(i).getIsSelected() == 1) {
							list.add(devList.get(i));
						}
					}
					intent.putParcelableArrayListExtra("houseDevResult", list);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// Publish mode replaces all stored rows for this id with every bean, ticked or
					// not. It calls updatePrice and updateStatus with 1 for the id and returns the
					// full list under the same key.
					devDao.deleteByHouseId(pubHouseId);
					devDao.saveAll(devList);
					houseDao.updatePrice(pubHouseId, 1);
					pubBaseDao.updateStatus(pubHouseId, 1);
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("houseDevResult", devList);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips the clicked bean's selected flag so it stays in step with the row's tick. Any
		// parent other than commonListView is treated as the other list.
		if (parent.equals(commonListView)) {
			if (commonDevList.get(position).getIsSelected() == 1) {
				commonDevList.get(position).setIsSelected(0);
			} else {
				commonDevList.get(position).setIsSelected(1);
			}
		} else {
			if (otherDevList.get(position).getIsSelected() == 1) {
				otherDevList.get(position).setIsSelected(0);
			} else {
				otherDevList.get(position).setIsSelected(1);
			}
		}
	}

	/**
	 * Serves commonDevList by position. getView reuses a recycled ChoiceItemView when one is
	 * passed in and only replaces its label.
	 */
	public class CommonDevAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return commonDevList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceItemView item = null;
			if (convertView == null) {
				item = new ChoiceItemView(HouseDevActivity.this, true, false, R.drawable.drawable_mul_choice);
			} else {
				item = (ChoiceItemView) convertView;
			}
			item.setText(commonDevList.get(position).getDevName());
			return item;
		}

	}

	/**
	 * Same row building as CommonDevAdapter, over otherDevList.
	 */
	public class OtherDevAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return otherDevList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceItemView item = null;
			if (convertView == null) {
				item = new ChoiceItemView(HouseDevActivity.this, true, false, R.drawable.drawable_mul_choice);
			} else {
				item = (ChoiceItemView) convertView;
			}
			item.setText(otherDevList.get(position).getDevName());
			return item;
		}

	}
}
