/*
 * Models a coupon-list response that xUtils parses with GsonResponseParser through @HttpResponse.
 * data carries the coupons in welfareSn and a page value. Every field is a string, including times
 * and discount.
 */
package com.solvabex.besttravel.module.bean.welfare;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * 优惠券list bean
 * 
 */
@SuppressWarnings("serial")
@HttpResponse(parser = GsonResponseParser.class)
public class WelfareRollBean extends CommonBean {

	public Data data;

	public class Data {
		public ArrayList<WelfareSn> welfareSn;
		/**
		 * Kept as text, so a caller needing a number must parse it.
		 */
		public String page;

	}

	public class WelfareSn {
		public String id;
		public String start_time;
		public String name;
		public String type;
		public String end_time;
		public String discount;
		public String get_time;
		public String sn;
	}

}
