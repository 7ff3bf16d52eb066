/*
 * Response with one coupon's detail in two parts. sn holds the user's coupon with its status, use
 * time and valid times. rule holds the rule record with its send window, discount and limits. All
 * of these fields are strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UserCouponDetail extends CommonBean {

	public class Data {

		public Sn sn;
		/**
		 * Its fields overlap those of sn, such as discount, min_price and store_type, so read each
		 * one from the part that is meant.
		 */
		public Rule rule;

		public class Sn {
			public String discount, id, uid, sn, rid, status, use_time;
			public String get_time, create_time, end_time, start_time;
			public String min_price, store_type, type;
		}

		public class Rule {

			public String end_time, num, has_send, mark, type, len, name;
			public String status, discount, prex, admin_id, min_price;
			public String expire_time, send_end, id, regulations;
			public String create_time, store_type, start_time, send_start;

		}

	}

	public Data data;

}
