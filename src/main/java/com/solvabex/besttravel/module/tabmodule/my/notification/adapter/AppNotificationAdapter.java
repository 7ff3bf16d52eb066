/*
 * Backs a list view with notification entries, showing each entry's publish time and title in an
 * inflated row. Callers replace the contents with setNotifications or append with
 * addNotifications, and both go through updateData, which creates the list on first use and then
 * refreshes the view. getView reuses rows by caching a ViewHolder in each row's tag, so the view
 * lookups run once per inflated row.
 */
package com.solvabex.besttravel.module.tabmodule.my.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.notification.bean.NotificationBean;
import com.solvabex.besttravel.module.tabmodule.my.notification.bean.NotificationBean.Notification;

import java.util.ArrayList;

public class AppNotificationAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Created only on the first non-empty update and null until then, which getCount reports as
	 * zero rows.
	 */
	private ArrayList<Notification> notifications;

	public AppNotificationAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	private void updateData(ArrayList<Notification> notifications,
			boolean shouldAdd) {
		// Null or empty input is ignored entirely, so setNotifications with an empty list leaves
		// the current rows on screen and sends no change notification.
		if (notifications != null && !notifications.isEmpty()) {
			if (this.notifications == null) {
				this.notifications = new ArrayList<NotificationBean.Notification>();
			}
			// Replace mode clears first, while append mode keeps existing entries, e.g. 10 shown
			// plus 5 added gives 15 rows.
			if (!shouldAdd) {
				this.notifications.clear();
			}
			this.notifications.addAll(notifications);
			super.notifyDataSetChanged();
		}
	}

	public NotificationBean.Notification getNotification(int position) {
		return this.notifications.get(position);
	}

	public void setNotifications(ArrayList<Notification> notifications) {
		updateData(notifications, false);
	}

	public void addNotifications(ArrayList<Notification> notifications) {
		updateData(notifications, true);
	}

	@Override
	public int getCount() {
		return notifications == null ? 0 : this.notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotification(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id refers to whatever entry sits at that index
		// after an update.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled convertView already carries the ViewHolder set in its tag when it was first
		// inflated.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.app_notifcation_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bind(getNotification(position));
		return convertView;
	}

	class ViewHolder {

		private TextView dateText;
		private TextView contentText;

		public ViewHolder(View itemView) {
			this.dateText = (TextView) itemView.findViewById(R.id.dateTv);
			this.contentText = (TextView) itemView
					.findViewById(R.id.contentTv);
		}

		/**
		 * A null field leaves that TextView's earlier text, so a recycled row can keep text from
		 * the item it showed before.
		 */
		public void bind(Notification notification) {
			if (notification != null) {
				if (notification.pub_time != null) {
					this.dateText.setText(notification.pub_time);
				}
				if (notification.title != null) {
					this.contentText.setText(notification.title);
				}
			}
		}

	}

}
