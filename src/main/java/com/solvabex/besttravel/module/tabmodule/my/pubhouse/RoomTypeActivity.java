/*
 * Lets the user pick one room type from a single-choice list and hands it back to the caller
 * through the activity result. The "tag" extra picks the mode. Above zero is edit mode: room types
 * come from base data cached in the "sp_hotel" preferences, or from a network request when that
 * cache is missing or has no data part, and the row whose id equals hotelData.hotel_type is
 * prechecked. Otherwise the house in "pubHouseId" is read from local DAOs. Item clicks update the
 * selection, and the save tag either returns hotelData or writes the choice to the database, then
 * finishes.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.RoomTypeBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.RoomTypeImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomTypeActivity extends MyBaseActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Backing list for RoomTypeAdapter. Edit mode appends to this list; local mode replaces it
	 * with the DAO result.
	 */
	private List<RoomTypeBean> roomTypes = new ArrayList<RoomTypeBean>();
	private CustomListView listView;
	/**
	 * Room type that carries flag 1 for this house when the screen opens. Save keeps it so the
	 * flag can be cleared if a different type is chosen.
	 */
	private RoomTypeBean originalRoomType;
	private RoomTypeBean selectedRoomType;
	private RoomTypeImpl roomTypeDao;
	private PubHouseImpl pubHouseDao;
	private PubBaseImpl pubBaseDao;
	/**
	 * Stays -1 unless local mode reads it. Any value not above zero makes initData show an error
	 * toast and finish.
	 */
	private int pubHouseId = -1;
	private int mode;
	private PreferenceHelper prefs;
	/**
	 * Hotel record from the "data" extra in edit mode. onItemClick overwrites its hotel_type, and
	 * save returns it as is.
	 */
	private UpdateHotel.Data hotelData;

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_pubhouse_room_type;
	}

	@Override
	protected void initView()
	{
		super.initView();
		listView = (CustomListView) findViewById(R.id.id_lv_room);
		// Single choice mode lets setItemChecked mark one row as the current room type.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		setTitleText(R.string.pub_house_room_type);
		setRightTagText(R.string.save);
	}

	@Override
	protected void initData()
	{
		super.initData();
		if (getIntent() != null)
		{
			// A missing "tag" extra gives 0, which selects the local-database branch.
			mode = getIntent().getIntExtra("tag", 0);
			if (mode > 0)
			{// 修改
				showEditData();
			} else
			{
				pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
				if (pubHouseId > 0)
				{
					roomTypeDao = new RoomTypeImpl(this);
					pubHouseDao = new PubHouseImpl(this);
					pubBaseDao = new PubBaseImpl(this);
					// Flag value 1 marks the house's current type. The result can be null, and
					// then no row is prechecked.
					originalRoomType = roomTypeDao.findByHouseAndType(pubHouseId, 1);
					selectedRoomType = originalRoomType;
					roomTypes = roomTypeDao.findByHouseId(pubHouseId);
					listView.setAdapter(new RoomTypeAdapter());
					if (originalRoomType != null && roomTypes.size() > 0)
					{
						for (int i = 0; i < roomTypes.size(); i++)
						{
							// Rows are matched by room type id, not by reference, because the
							// flagged bean and the list come from two separate DAO calls.
							if (roomTypes.get(i).getRoomTypeId().equals(originalRoomType.getRoomTypeId()))
							{
								listView.setItemChecked(i, true);
							}
						}
					}
				} else
				{
					ToastUtils.showToast(this, getString(R.string.exception));
					finish();
				}
			}
		} else
		{
			ToastUtils.showToast(this, getString(R.string.exception));
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.rightTag:
				// Edit mode writes nothing locally. hotel_type was already set by onItemClick, so
				// save only returns hotelData.
				if (mode > 0)
				{
					Intent intent = new Intent();
					intent.putExtra("roomTypeResult", hotelData);
					setResult(RESULT_OK, intent);
					finish();
				} else
				{
					if (selectedRoomType == null)
					{
						ToastUtils.showToast(this, getString(R.string.please_select));
						return;
					}
					// When the choice differs from the original by equals, update is first called
					// with 0 for the old type id. It is then called with 1 for the new one, the
					// same flag findByHouseAndType reads.
					if (originalRoomType != null)
					{
						if (!selectedRoomType.equals(originalRoomType))
						{
							roomTypeDao.update(pubHouseId, originalRoomType.getRoomTypeId(), 0);
						}
					}
					roomTypeDao.update(pubHouseId, selectedRoomType.getRoomTypeId(), 1);
					// Both the house cover and the base status are updated with 1. The selected
					// bean is then returned under "roomTypeResult".
					pubHouseDao.updateCover(pubHouseId, 1);
					pubBaseDao.updateStatus(pubHouseId, 1);
					Intent intent = new Intent();
					intent.putExtra("roomTypeResult", selectedRoomType);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes roomTypes directly, since the adapter draws rows in list order.
		selectedRoomType = roomTypes.get(position);
		if (mode > 0)
		{
			if (hotelData != null)
			{
				// In edit mode the chosen id goes straight into hotelData. This happens only when
				// a group was found and hotelData was read.
				hotelData.hotel_type = roomTypes.get(position).getRoomTypeId();
			}
		}
	}

	/**
	 * Draws each room type name in a ChoiceItemView. getItem and getItemId return null and 0, so
	 * clicks read roomTypes by position instead.
	 */
	public class RoomTypeAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return roomTypes.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ChoiceItemView item;
			if (convertView == null)
			{
				// A row is built only when there is no view to recycle. Recycled views are cast
				// back, since this adapter makes every row as a ChoiceItemView.
				item = new ChoiceItemView(RoomTypeActivity.this, false, false, R.drawable.drawable_single_choice);
			} else
			{
				item = (ChoiceItemView) convertView;
			}
			item.setText(roomTypes.get(position).getRoomTypeName());
			return item;
		}
	}

	/**
	 * 修改数据初始化
	 */
	private void showEditData()
	{
		// Parses the cached JSON and keeps only the group whose title equals the room type string.
		// Each child becomes a RoomTypeBean with the child's id and title, plus two fixed trailing
		// arguments.
		Gson gson = new Gson();
		prefs = PreferenceHelper.getInstance(this, "sp_hotel");
		String data = prefs.getString("sp_hotel_result");
		// 判断本地数据是否为空
		if (!TextUtils.isEmpty(data))
		{
			HotelBaseData datas = gson.fromJson(data, HotelBaseData.class);
			if (datas != null)
			{
				if (datas.data!= null)
				{
					ArrayList<BaseDataSimpleBean> beans = datas.data.data;
					if (beans != null && beans.size() > 0)
					{
						for (int i = 0; i < beans.size(); i++)
						{
							// Groups are matched by display text, so cached titles must equal the
							// string resource as resolved for the current configuration.
							if (beans.get(i).title.equals(getString(R.string.pub_house_room_type)))// 只获取房间类型
							{
								ArrayList<BaseDataSimpleBean> typeBeans = beans.get(i).data;
								if (typeBeans != null && typeBeans.size() > 0)
								{
									for (int j = 0; j < typeBeans.size(); j++)
									{
										roomTypes.add(new RoomTypeBean(typeBeans.get(j).id, typeBeans.get(j).title,
												0, 9_999_999));
									}
									// Preselection compares ids with hotel_type and stops at the
									// first match. That row also becomes selectedRoomType.
									hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
									listView.setAdapter(new RoomTypeAdapter());
									if (hotelData != null && roomTypes.size() > 0)
									{
										for (int k = 0; k < roomTypes.size(); k++)
										{
											if (roomTypes.get(k).getRoomTypeId().equals(hotelData.hotel_type))
											{
												listView.setItemChecked(k, true);
												selectedRoomType = roomTypes.get(k);
												break;
											}
										}
									}
								}
							}
						}
					}
				}else{
					loadFromNetwork();
				}
			}else{
				loadFromNetwork();
			}
		}else{
			// No cached base data at all, so fetch it.
			loadFromNetwork();
		}
	}

	/**
	 * 从网络获取数据
	 */
	private void loadFromNetwork()
	{
		// Sends the stored update time as "update_time". For example, a stored 0 sends no
		// parameter, a stored 1 sends "2", and a stored 57 sends "57".
		prefs = PreferenceHelper.getInstance(this, "sp_hotel");
		HashMap<String, String> params = new HashMap<String, String>(1);
		final int updateTime = prefs.getInt("sp_hotel_update_time");
		if (updateTime == 1)
		{
			params.put("update_time", "2");
		}
		if (updateTime > 1)
		{
			params.put("update_time", "" + updateTime);
		}
		HttpRequestUtils.getWithQuery("http://api.travel-host.example/index.php?m=api&c=Hotel&a=baseData", params, new RequestCallBack<HotelBaseData>()
		{

			public void handleBaseData(HotelBaseData datas) {
				super.onSuccess(datas);// 拿到网络数据
				if (datas.data != null)
				{
					// Only a newer server update_time refreshes the cache and fills the list. An
					// equal or older one leaves roomTypes as it was.
					if (datas.data.update_time > updateTime) // 判断是否需要更新本地缓存
					{
						Gson gson = new Gson();
						prefs.putLong2("sp_hotel_update_time", datas.data.update_time);
						// Stores the whole response as JSON so that showEditData can read it from
						// preferences on a later visit.
						prefs.putString2("sp_hotel_result", gson.toJson(datas));
						ArrayList<BaseDataSimpleBean> beans = datas.data.data;
						if (beans != null && beans.size() > 0)
						{
							for (int i = 0; i < beans.size(); i++)
							{
								if (beans.get(i).title.equals(getString(R.string.pub_house_room_type)))// 只获取房间类型
								{
									ArrayList<BaseDataSimpleBean> typeBeans = beans.get(i).data;
									if (typeBeans != null && typeBeans.size() > 0)
									{
										for (int j = 0; j < typeBeans.size(); j++)
										{
											roomTypes.add(new RoomTypeBean(typeBeans.get(j).id,
													typeBeans.get(j).title, 0, 9_999_999));
										}
										hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
										listView.setAdapter(new RoomTypeAdapter());
										if (hotelData != null && roomTypes.size() > 0)
										{
											for (int k = 0; k < roomTypes.size(); k++)
											{
												if (roomTypes.get(k).getRoomTypeId().equals(hotelData.hotel_type))
												{
													listView.setItemChecked(k, true);
													selectedRoomType = roomTypes.get(k);
													break;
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

			// Delegates to handleBaseData, which first passes the data to the base callback's
			// onSuccess.
			@Override
			public void onSuccess(HotelBaseData t) {
				handleBaseData(t);
			}
		});

	}

}
