/*
 * Describes the JSON shape of the notification-list response, read by the annotated Gson parser on
 * top of the common base fields: a data object holding a page count and the list of entries.
 */
package com.solvabex.besttravel.module.tabmodule.my.notification.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class NotificationBean extends CommonBean {

	public class Data {
		public int page_count;
		public ArrayList<Notification> list;
	}

	/**
	 * All fields stay as strings, and the adapter reads only title and pub_time.
	 */
	public class Notification {
		public String id;
		public String admin_id;
		public String title;
		public String pub_time;
		public String status;
		public String end_time;
		public String start_time;
		public String android_push_id;
		public String ios_push_id;
		public String create_time;
		public String last_update;
	}

	public Data data;
}
