/*
 * Builds a dialog that shows a grid of icon-and-name cells from one of four kinds of list: basic
 * simple data, house devices, updated hotel facilities or detail hotel facilities. Each factory
 * stores the title and the list in the fragment arguments, along with a type for every kind except
 * the simple one. onCreateDialog reads the type back and uses it to choose both how the list is
 * read (parcelable or serializable) and which adapter fills the grid. All four adapters bind the
 * same cell layout, loading the icon through the xUtils image loader.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean;
import com.solvabex.besttravel.module.bean.UpdateHotel;

import java.util.ArrayList;

import org.xutils.x;

public class DialogRoomDevFragment extends DialogFragment {
	/**
	 * This is static and shared by all instances, so onCreateDialog reloads it from the arguments. 1 is the dev
	 * list, 2 update facilities and 3 detail facilities. Any other value, including 0, falls
	 * through to the simple-data adapter.
	 */
	private static int displayType;
	private static final String TITLE_KEY = "title";
	private static final String LIST_KEY = "list";
	/**
	 * Only the dev, update and detail factories write this key; the simple factory leaves it out,
	 * and a missing int reads as 0.
	 */
	private static final String TYPE_KEY = "type";

	// 基础数据
	public static DialogRoomDevFragment createWithSimpleList(String title, ArrayList<BaseDataSimpleBean> list) {
		Bundle args = new Bundle();
		displayType = 0;
		args.putString(TITLE_KEY, title);
		args.putParcelableArrayList(LIST_KEY, list);
		DialogRoomDevFragment fragment = new DialogRoomDevFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// 详细基础设施
	public static DialogRoomDevFragment createWithDevList(String title, ArrayList<PubHouseDevBean> list, int type) {
		Bundle args = new Bundle();
		displayType = type;
		args.putInt(TYPE_KEY, type);
		args.putString(TITLE_KEY, title);
		args.putParcelableArrayList(LIST_KEY, list);
		DialogRoomDevFragment fragment = new DialogRoomDevFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// 更新后的设施
	public static DialogRoomDevFragment createWithUpdateFacilities(String title, ArrayList<UpdateHotel.Data.Facility> list, int type) {
		Bundle args = new Bundle();
		displayType = type;
		args.putInt(TYPE_KEY, type);
		args.putString(TITLE_KEY, title);
		args.putSerializable(LIST_KEY, list);
		DialogRoomDevFragment fragment = new DialogRoomDevFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// 详情酒店设施
	public static DialogRoomDevFragment createWithDetailFacilities(String title, ArrayList<DetailHotelDataBean.Data.Facility> list, int type) {
		displayType = type;
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, type);
		args.putString(TITLE_KEY, title);
		args.putSerializable(LIST_KEY, list);
		DialogRoomDevFragment fragment = new DialogRoomDevFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent; the builder's setView puts the view into the dialog.
		View view = inflater.inflate(R.layout.fragment_dialog_roomdev, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.id_iv_close);
		TextView tv_bottom = (TextView) view.findViewById(R.id.id_tv_bottom);
		TextView tv_title = (TextView) view.findViewById(R.id.id_tv_title);
		// This is a grid, not a list, and every adapter below fills it with the same icon-and-name
		// cell layout.
		CustomGridView cv_list = (CustomGridView) view.findViewById(R.id.id_clv_roomdev);
		// Both the close icon and the bottom text dismiss the fragment, which closes its dialog.
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogRoomDevFragment.this.dismiss();
			}
		});
		tv_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogRoomDevFragment.this.dismiss();
			}
		});
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Overwrites the shared static with this instance's own type, so a dialog rebuilt from
			// its arguments keeps its type even if another factory has run since. A missing key
			// yields 0.
			displayType = bundle.getInt(TYPE_KEY);
			String title = bundle.getString(TITLE_KEY);
			tv_title.setText(title);

			if (displayType == 1) {
				ArrayList<PubHouseDevBean> list = bundle.getParcelableArrayList(LIST_KEY);
				cv_list.setAdapter(new PubHouseDevAdapter(list));
			} else if (displayType == 2) {
				ArrayList<UpdateHotel.Data.Facility> list = (ArrayList<UpdateHotel.Data.Facility>) bundle.getSerializable(LIST_KEY);
				cv_list.setAdapter(new UpdateFacilityAdapter(list));
			} else if (displayType == 3) {
				ArrayList<DetailHotelDataBean.Data.Facility> list = (ArrayList<DetailHotelDataBean.Data.Facility>) bundle.getSerializable(LIST_KEY);

				cv_list.setAdapter(new DetailFacilityAdapter(list));
			} else {
				ArrayList<BaseDataSimpleBean> list = bundle.getParcelableArrayList(LIST_KEY);
				cv_list.setAdapter(new SimpleDataAdapter(list));
			}
		}
		builder.setView(view);
		return builder.create();
	}

	/**
	 * Non-static so getView can reach the fragment's getActivity. Like the other three adapters,
	 * it supplies only a count and cell views, not items or ids, and getCount throws if the list
	 * is null.
	 */
	public class PubHouseDevAdapter extends BaseAdapter {
		private ArrayList<PubHouseDevBean> list;

		public PubHouseDevAdapter(ArrayList<PubHouseDevBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// Inflates only when the grid passes no recycled cell; the icon and the name are set
			// on every call, so a reused cell never keeps old data.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_roomdev, parent, false);
			}
			ImageView iv_title_icon = (ImageView) convertView.findViewById(R.id.iv_title_icon);
			TextView tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
			// The xUtils image loader fetches the image named by the bean's image string and
			// places it in the icon view.
			x.image().bind(iv_title_icon, list.get(position).getImg());
			tv_title_name.setText(list.get(position).getDevName());
			return convertView;
		}

	}

	/**
	 * Binds each simple bean's public icon and title fields directly rather than through getters.
	 */
	public class SimpleDataAdapter extends BaseAdapter {

		private ArrayList<BaseDataSimpleBean> list;

		public SimpleDataAdapter(ArrayList<BaseDataSimpleBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_roomdev, parent, false);
			}
			ImageView iv_title_icon = (ImageView) convertView.findViewById(R.id.iv_title_icon);
			TextView tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
			x.image().bind(iv_title_icon, list.get(position).icon);
			tv_title_name.setText(list.get(position).title);
			return convertView;
		}

	}

	/**
	 * Same cell binding as SimpleDataAdapter, but uses each facility's icon and name fields.
	 */
	public class UpdateFacilityAdapter extends BaseAdapter {

		private ArrayList<UpdateHotel.Data.Facility> list;

		public UpdateFacilityAdapter(ArrayList<UpdateHotel.Data.Facility> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_roomdev, parent, false);
			}
			ImageView iv_title_icon = (ImageView) convertView.findViewById(R.id.iv_title_icon);
			TextView tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
			x.image().bind(iv_title_icon, list.get(position).icon);
			tv_title_name.setText(list.get(position).name);
			return convertView;
		}
	}

	/**
	 * Identical to UpdateFacilityAdapter except that it holds the facility type from the detail
	 * data bean.
	 */
	public class DetailFacilityAdapter extends BaseAdapter {

		private ArrayList<DetailHotelDataBean.Data.Facility> list;

		public DetailFacilityAdapter(ArrayList<DetailHotelDataBean.Data.Facility> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_roomdev, parent, false);
			}
			ImageView iv_title_icon = (ImageView) convertView.findViewById(R.id.iv_title_icon);
			TextView tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
			x.image().bind(iv_title_icon, list.get(position).icon);
			tv_title_name.setText(list.get(position).name);
			return convertView;
		}
	}
}
