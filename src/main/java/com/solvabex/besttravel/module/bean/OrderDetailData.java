/*
 * Response for one order's detail. Its ids, amounts, statuses, times and contacts are strings, and
 * it also carries the insurance flag, coupon data and a list of the people on the order with their
 * ID documents.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class OrderDetailData extends CommonBean {

	public class Data {

		public String id;
		public String order_sn;
		public String order_type;
		public String item_id;
		public String subject;
		public String price_amount;
		public String truth_amount;
		public String pay_way;
		public String pay_time;
		public String order_status;
		public String refund_status;
		public String refund_shopper_agree;
		public String create_time;
		public String uid;
		public String user_name;
		public String user_phone;
		public String owner_id;
		public String owner_name;
		public String owner_phone;
		public String owner_email;
		public String end_time;
		public String start_time;
		public String address;
		public String order_user_name;
		public String refund_cash_num;
		public String refund_fee;
		public String head_pic;
		/**
		 * The field name is the JSON key that Gson matches by default, so renaming the field
		 * changes what is read into it.
		 */
		public String ferund_apply_time;
		public String has_comment;
		/**
		 * Held as a long, unlike the string times listed above it.
		 */
		public long comment_end_time;
		public int buy_insurance; // 是否购买了保险
		public String coupon_id; // 优惠券ID
		/**
		 * A float, while price_amount and truth_amount stay strings, so those must be parsed
		 * before any sum with this value.
		 */
		public float coupon_price; // 优惠券金额
		public String coupon_rule_id; // 优惠券规则ID
		/**
		 * Starts as an empty list when built with new; each entry points back to its order through
		 * oid.
		 */
		public List<UserInfo> user_info = new ArrayList<UserInfo>(); // 多人信息列表

		public class UserInfo {

			public String oid; // 订单ID
			public String uname; // 负责人/联系人
			public String card_type; // 证件类型
			public String card_num; // 证件号码

		}

	}

	public Data data;

}
