/*
 * Response holding a list of order summaries. Each Data entry has ids, order number, type, status,
 * times and refund fields, nearly all of them strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class OrderListDataBean extends CommonBean implements Serializable {

	public class Data implements Serializable {

		/**
		 * A fixed serialization id, so stored Data objects still read back after compatible field
		 * changes.
		 */
		private static final long serialVersionUID = 1L;
		public String id; // 订单ID
		public String item_id; // 资源ID
		public String order_sn; // 订单号
		public String order_type; // 服务类型
		/**
		 * A string here, while OrderDetailData keeps buy_insurance as an int.
		 */
		public String buy_insurance;
		public String subject; // 显示项目名称
		public String price_amount;
		public String order_status; // 订单状态
		public String create_time; // 创建订单时间
		public String uid; // 下单用户ID
		public String end_time;
		public String start_time;
		public String order_user_name;
		public String refund_cash_num;
		public String refund_status;
		public String refund_fee;
		public String refund_shopper_agree;
		public String head_pic;
		public String ferund_apply_time;
		public String has_comment;
		/**
		 * Held as a long, unlike the string create, start and end times.
		 */
		public long comment_end_time;

		public String owner_id;

	}

	/**
	 * Starts empty when built with new.
	 */
	public List<Data> data = new ArrayList<Data>();

}
