/*
 * Describes the JSON shape of a single notification's detail response, read by the annotated Gson
 * parser; its data object has the same fields as a list entry plus the full content text.
 */
package com.solvabex.besttravel.module.tabmodule.my.notification.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class NotificationDetailBean extends CommonBean {

	public class Data {
		public String id;
		public String admin_id;
		public String title;
		public String content;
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
