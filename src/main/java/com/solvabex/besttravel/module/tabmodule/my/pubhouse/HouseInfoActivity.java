/*
 * Edits four counts for a listing (guests, bedrooms, beds and bathrooms), each through an
 * AddReduceView stepper, and returns them to the caller as an activity result. The "tag" extra
 * chooses the mode. Above zero, the counts arrive as strings in an UpdateHotel.Data and the edited
 * copy goes back without touching the database. Otherwise the "pubHouseId" extra loads a
 * PubHouseInfoBean whose stored default, max and min values set up the steppers, and saving
 * rewrites that record and sets two status flags. initData configures the views that initView
 * looks up, so it depends on initView having run first.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.AddReduceView;
import com.solvabex.besttravel.db.bean.house.PubHouseInfoBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseInfoImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 发布房屋基本信息的设置(租客人数,卧室数,床数,卫生间数)
 */
public class HouseInfoActivity extends MyBaseActivity {

	/** 租客人数 */
	private AddReduceView maxPersonsView;
	/** 卧室数 */
	private AddReduceView roomsView;
	/** 床数 */
	private AddReduceView bedsView;
	/** 卫生间数 */
	private AddReduceView wcsView;

	/** 房源的基本信息 */
	private PubHouseInfoBean houseInfo;

	/** 传递过来的pubHouseId */
	private int pubHouseId = -1;

	/** 传递过来的修改编辑模式 */
	private int editMode;

	/** 发布房间信息 */
	private PubBaseImpl pubBaseDao;

	/** 房间信息 */
	private PubHouseInfoImpl houseInfoDao;

	/** 房源信息 */
	private PubHouseImpl pubHouseDao;

	/** 直接更新的数据 */
	private UpdateHotel.Data hotelData;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubhouse_info;
	}

	@Override
	protected void initView() {
		super.initView();
		maxPersonsView = (AddReduceView) findViewById(R.id.id_max_persons);
		maxPersonsView.setARTitle(R.string.house_max_persons);

		roomsView = (AddReduceView) findViewById(R.id.id_room);
		roomsView.setARTitle(R.string.room);

		bedsView = (AddReduceView) findViewById(R.id.id_bed);
		bedsView.setARTitle(R.string.bed);

		wcsView = (AddReduceView) findViewById(R.id.id_wc);
		wcsView.setARTitle(R.string.wc);
		setTitleText(R.string.pub_house_info);
		setRightTagText(R.string.save);
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing intent, or a pubHouseId of zero or less in publish mode, shows an exception
		// toast and closes the screen.
		if (getIntent() != null) {
			editMode = getIntent().getIntExtra("tag", 0);
			// 编辑点击过来的修改
			if (editMode > 0) {
				// Edit mode: an empty field starts its stepper at 1, and a non-empty one is parsed
				// with Integer.valueOf, so it must hold a decimal integer. The upper bound is
				// fixed at 99999 and the lower at 1, in the same default, max, min argument order
				// the stored branch uses.
				hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
				if (TextUtils.isEmpty(hotelData.max_person)) {
					maxPersonsView.setConfig(1, 99999, 1, 1);
				} else {
					maxPersonsView.setConfig(Integer.valueOf(hotelData.max_person), 99999, 1, 1);
				}
				if (TextUtils.isEmpty(hotelData.bedroom_num)) {
					roomsView.setConfig(1, 99999, 1, 1);
				} else {
					roomsView.setConfig(Integer.valueOf(hotelData.bedroom_num), 99999, 1, 1);
				}
				if (TextUtils.isEmpty(hotelData.bed_num)) {
					bedsView.setConfig(1, 99999, 1, 1);
				} else {
					bedsView.setConfig(Integer.valueOf(hotelData.bed_num), 99999, 1, 1);
				}
				if (TextUtils.isEmpty(hotelData.bathroom_num)) {
					wcsView.setConfig(1, 99999, 1, 1);
				} else {
					wcsView.setConfig(Integer.valueOf(hotelData.bathroom_num), 99999, 1, 1);
				}
			} else {
				pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
				if (pubHouseId > 0) {
					pubBaseDao = new PubBaseImpl(this);
					houseInfoDao = new PubHouseInfoImpl(this);
					pubHouseDao = new PubHouseImpl(this);
					// Publish mode: the stored record supplies each stepper's start value, upper
					// bound and lower bound. The three DAOs are kept in fields because the save
					// handler reuses them.
					houseInfo = houseInfoDao.findByHouseId(pubHouseId);
					maxPersonsView.setConfig(houseInfo.getDefaultPersons(), houseInfo
							.getMaxPersons(), houseInfo.getMinPersons(), 1);
					roomsView.setConfig(houseInfo.getDefaultRooms(), houseInfo.getMaxRooms(),
							houseInfo.getMinRooms(), 1);
					bedsView.setConfig(houseInfo.getDefaultBeds(), houseInfo.getMaxBeds(),
							houseInfo.getMinBeds(), 1);
					wcsView.setConfig(houseInfo.getDefaultWcs(), houseInfo.getMaxWcs(), houseInfo
							.getMinWcs(), 1);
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
		case R.id.rightTag:
			// 修改之后照常传递
			if (editMode > 0) {
				Intent intent = new Intent();
				hotelData.max_person = maxPersonsView.getEditTextNum();
				hotelData.bathroom_num = wcsView.getEditTextNum();
				hotelData.bed_num = bedsView.getEditTextNum();
				hotelData.bedroom_num = roomsView.getEditTextNum();
				intent.putExtra("houseInfoResult", hotelData);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// An empty stepper falls back to 1 before the count is written into the bean's
				// default field. A non-empty one must parse as an integer.
				if (TextUtils.isEmpty(maxPersonsView.getEditTextNum())) {
					houseInfo.setDefaultPersons(1);
				} else {
					houseInfo.setDefaultPersons(Integer.valueOf(maxPersonsView.getEditTextNum()));
				}
				if (TextUtils.isEmpty(roomsView.getEditTextNum())) {
					houseInfo.setDefaultRooms(1);
				} else {
					houseInfo.setDefaultRooms(Integer.valueOf(roomsView.getEditTextNum()));
				}
				if (TextUtils.isEmpty(bedsView.getEditTextNum())) {
					houseInfo.setDefaultBeds(1);
				} else {
					houseInfo.setDefaultBeds(Integer.valueOf(bedsView.getEditTextNum()));
				}
				if (TextUtils.isEmpty(wcsView.getEditTextNum())) {
					houseInfo.setDefaultWcs(1);
				} else {
					houseInfo.setDefaultWcs(Integer.valueOf(wcsView.getEditTextNum()));
				}
				// Deleting by house id before saving keeps a single info record per house, so
				// saving again replaces it rather than adding a second. Both DAO updates then set
				// their flag to 1 for this house, and the same bean is returned to the caller.
				houseInfoDao.deleteByHouseId(houseInfo.getPubHouseId());
				houseInfoDao.save(houseInfo);
				pubHouseDao.updateAudit(houseInfo.getPubHouseId(), 1);
				pubBaseDao.updateStatus(pubHouseId, 1);
				Intent intent = new Intent();
				intent.putExtra("houseInfoResult", houseInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}

	}
}
