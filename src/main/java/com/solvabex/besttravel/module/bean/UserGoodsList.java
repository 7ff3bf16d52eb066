/*
 * Response listing a user's goods, with int id, type id and status, and strings for title, price,
 * picture, type name and update time.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UserGoodsList extends CommonBean {

	public class Data {

		public int id;
		public int type_id;
		public String title;
		public String price;
		public String head_pic;
		public String type_name;
		public int status;
		public String update_time;
	}

	/**
	 * Starts empty when built with new.
	 */
	public List<Data> data = new ArrayList<Data>();

}
