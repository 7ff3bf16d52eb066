/*
 * Response listing the hotels a search found, with id, price, picture, rental counts, location and
 * collect flag as strings and a float score.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class SearchHotelDataBean extends CommonBean {

	public class Data {

		public String hid;
		public String buy_type;
		public String name;
		public String price;
		public String picture;
		public String will_rent;
		public String rented;
		public String max_person;
		public String address;
		public String lng;
		public String lat;
		public String coupon;
		/**
		 * The only non-string field in an entry; lng and lat stay strings.
		 */
		public float scores;
		public String is_collect;

	}

	/**
	 * Has no initializer, so it stays null until the parser sets it.
	 */
	public ArrayList<Data> data;

}
