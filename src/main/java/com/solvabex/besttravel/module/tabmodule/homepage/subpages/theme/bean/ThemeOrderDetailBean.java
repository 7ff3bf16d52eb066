/*
 * Holds an order-detail response parsed with GsonResponseParser: data carries the order's
 * identifiers, amounts, payment and refund state, time span, chosen spec, supplier contact details
 * and a user_info list of traveller entries. Every scalar field is kept as the raw response
 * string, so callers must parse numbers and status codes themselves.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ThemeOrderDetailBean extends CommonBean {

	public class Data {

		/**
		 * Element type of user_info, one per traveller on the order; all its fields arrive as
		 * strings.
		 */
		public class User_Info {
			public String uname;
			public String card_type;
			public String card_num;
			public String oid;

		}

		public String id;
		public String subject;
		public String order_sn;
		public String order_type;
		public String price_amount;
		public String uid;
		public String order_user_name;
		public String user_phone;
		public String create_time;
		public String pay_time;
		public String order_status;
		public String pay_way;
		public String item_id;
		public String spec_id;
		public String mark_info;
		public String owner_id;
		public String start_time;
		public String end_time;
		public String refund_status;
		public String has_comment;
		public String ferund_apply_time;
		public String comment_end_time;
		public String refund_cash_num;
		public String refund_fee;
		public String refund_shopper_agree;
		public ArrayList<User_Info> user_info;
		/**
		 * 0代表无保险1代表有
		 */
		public String buy_insurance;
		public String spec_name;
		/**
		 * 供应商真实名字
		 */
		public String owner_name;
		/**
		 * 头像
		 */
		public String head_pic;
		/**
		 * 地址
		 */
		public String address;
		/**
		 * 供应商电话
		 */
		public String owner_phone;
		/**
		 * 供应商邮箱
		 */
		public String owner_email;
	}

	public Data data;
}
