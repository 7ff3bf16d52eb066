/*
 * Response listing a user's coupons. Each Data entry carries discount, status and times as
 * strings, except start_time and end_time.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UserCouponList extends CommonBean implements Serializable {

	public class Data implements Serializable {

		public String discount, id, uid, sn, rid, status, use_time;
		public String create_time, min_price, type;
		public String get_time;
		/**
		 * Longs here, though UserCouponDetail keeps these times as strings.
		 */
		public long start_time, end_time;

	}

	public List<Data> data;

}
