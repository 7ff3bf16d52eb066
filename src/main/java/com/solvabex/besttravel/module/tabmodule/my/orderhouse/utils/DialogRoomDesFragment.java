/*
 * Builds a dialog that lists titled text rows, showing either house descriptions or price rules. A
 * factory method packs the title, the list and a display type into the fragment arguments.
 * onCreateDialog later reads these back, sets the dialog title and picks the adapter that matches
 * the type. Both adapters fill the same two-text row layout, and the close icon and the bottom
 * text each dismiss the dialog.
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
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;

import java.util.ArrayList;

public class DialogRoomDesFragment extends DialogFragment {
	/**
	 * This is static, so every instance shares it and it holds the most recent factory call's
	 * value; each instance reads its own type from its arguments. 1 shows descriptions and 2 shows
	 * price rules. Any other value leaves the list without an adapter.
	 */
	private static int displayType = 0;
	private static final String TYPE_KEY = "displayType";
	private static final String TITLE_KEY = "title";
	private static final String LIST_KEY = "list";

	// 房源描述
	public static DialogRoomDesFragment createWithDesList(String title, ArrayList<PubHouseDesBean> list, int displayType) {
		// The type is also stored in the arguments, which onCreateDialog reads, so it survives a
		// restart.
		DialogRoomDesFragment.displayType = displayType;
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, displayType);
		args.putString(TITLE_KEY, title);
		args.putParcelableArrayList(LIST_KEY, list);
		DialogRoomDesFragment fragment = new DialogRoomDesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	// 价格规则
	public static DialogRoomDesFragment createWithRuleList(String title, ArrayList<HousePriceRuleBean> list, int displayType) {
		DialogRoomDesFragment.displayType = displayType;
		Bundle args = new Bundle();
		args.putInt(TYPE_KEY, displayType);
		args.putString(TITLE_KEY, title);
		args.putParcelableArrayList(LIST_KEY, list);
		DialogRoomDesFragment fragment = new DialogRoomDesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// No parent is given here; the builder's setView below places the view in the dialog.
		View view = inflater.inflate(R.layout.fragment_dialog_roomdes, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.id_iv_close);
		TextView tv_bottom = (TextView) view.findViewById(R.id.id_tv_bottom);
		TextView tv_title = (TextView) view.findViewById(R.id.id_tv_title);
		CustomListView cv_list = (CustomListView) view.findViewById(R.id.id_clv_roomdes);
		// The close icon and the bottom text do the same thing: they dismiss this fragment, which
		// also removes its dialog.
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogRoomDesFragment.this.dismiss();
			}
		});
		tv_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogRoomDesFragment.this.dismiss();
			}
		});
		Bundle bundle = getArguments();
		// With no arguments the dialog shows its layout with no title and no adapter.
		if (bundle != null) {
			String title = bundle.getString(TITLE_KEY);
			tv_title.setText(title);
			// The static value is only a fallback for a missing key, and both factories always
			// write the key. For example, if a type-1 dialog is created and then a type-2 one, the
			// first still shows descriptions.
			int displayType = bundle.getInt(TYPE_KEY, DialogRoomDesFragment.displayType);
			if (displayType == 1) {
				// If the key is missing the list is null, and the adapter's getCount then throws a
				// NullPointerException when the list view asks for its size.
				ArrayList<PubHouseDesBean> list = bundle.getParcelableArrayList(LIST_KEY);
				cv_list.setAdapter(new PubHouseDesAdapter(list));
			} else if (displayType == 2) {
				ArrayList<HousePriceRuleBean> list = bundle.getParcelableArrayList(LIST_KEY);
				cv_list.setAdapter(new HousePriceRuleAdapter(list));
			}

		}
		builder.setView(view);
		return builder.create();
	}

	/**
	 * Non-static inner class, so getView can use the fragment's getActivity for an inflater; it
	 * supplies only a count and row views, with no items or ids.
	 */
	public class PubHouseDesAdapter extends BaseAdapter {
		private ArrayList<PubHouseDesBean> list;

		public PubHouseDesAdapter(ArrayList<PubHouseDesBean> list) {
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
			// A recycled row is reused and only its texts are replaced, so both texts must be set
			// on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_roomdes, parent, false);
			}
			TextView tv_title = (TextView) convertView.findViewById(R.id.id_tv_title);
			TextView tv_info = (TextView) convertView.findViewById(R.id.id_tv_info);
			tv_title.setText(list.get(position).getDesTitle());
			tv_info.setText(list.get(position).getDesHintTitle());
			return convertView;
		}

	}

	/**
	 * Mirrors PubHouseDesAdapter with the same row layout, showing each rule's title and info
	 * text.
	 */
	public class HousePriceRuleAdapter extends BaseAdapter {

		private ArrayList<HousePriceRuleBean> list;

		public HousePriceRuleAdapter(ArrayList<HousePriceRuleBean> list) {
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
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_roomdes, parent, false);
			}
			TextView tv_title = (TextView) convertView.findViewById(R.id.id_tv_title);
			TextView tv_info = (TextView) convertView.findViewById(R.id.id_tv_info);
			tv_title.setText(list.get(position).getRuleTitle());
			tv_info.setText(list.get(position).getRuleInfo());
			return convertView;
		}

	}
}
