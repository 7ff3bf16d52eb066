/*
 * Models the response for one coupon's details, parsed by GsonResponseParser through the xUtils
 * @HttpResponse annotation. data holds a single coupon's fields as strings: ids, code, validity
 * times, discount, status, channel and usage rules.
 */
package com.solvabex.besttravel.module.bean.welfare;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 优惠券details bean
 * 
 */
@SuppressWarnings("serial")
@HttpResponse(parser = GsonResponseParser.class)
public class WelfareRollDeatilsBean extends CommonBean {

	public Data data;

	public class Data {
		public String id;
		public String uid;
		public String sn;
		public String wid;
		public String name;
		public String type;
		public String start_time;
		public String end_time;
		public String discount;
		public String mark;
		public String status;
		public String get_time;  //领取时间
		public String qudao_id;
		public String qudao_name;
		public String regulations;  //使用规则
		public String create_time;

	}


}
