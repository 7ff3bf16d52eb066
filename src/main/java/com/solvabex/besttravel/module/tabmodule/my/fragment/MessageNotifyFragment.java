/*
 * Shows the message-center list inside the messages page. onCreate takes an optional string list
 * from the fragment arguments, and onCreateView inflates the layout and attaches MessageAdapter to
 * the CustomListView. The adapter reports ten rows whatever the list holds.
 */
package com.solvabex.besttravel.module.tabmodule.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.base.AppBaseFragment;

import java.util.List;

/**
 * 
 * @ClassName: MessageNotifyFragment 
 * @Description: 消息菜单页面中消息中心列表页面
 */
public class MessageNotifyFragment extends AppBaseFragment {
	private CustomListView listView;
	private List<String> messageList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() must be non-null here, since the bundle is used without a check.
		// messageList stays null unless a list is stored under the "" key.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle.getStringArrayList("")!=null){
			messageList = bundle.getStringArrayList("");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_msg_notify, container, false);
		listView = (CustomListView)view.findViewById(R.id.clv);
		MessageAdapter adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		return view;
	}
	public class MessageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count is fixed at ten and does not depend on messageList.
			return 10;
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
			// A recycled row is reused as it is; a new one is inflated from item_notify_message
			// without being attached to the parent, because the list attaches it.
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notify_message, parent, false);
			}
			ImageView msgIcon = (ImageView)convertView.findViewById(R.id.iv_msg_icon);
			TextView userName = (TextView)convertView.findViewById(R.id.tv_user_name);
			TextView userTime = (TextView)convertView.findViewById(R.id.tv_user_time);
			TextView userMsg = (TextView)convertView.findViewById(R.id.tv_user_msg);

			return convertView;
		}
	}
}
