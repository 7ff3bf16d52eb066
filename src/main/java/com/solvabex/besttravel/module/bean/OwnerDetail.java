/*
 * Response with an owner's identity record. It holds contact fields, the ID card name, front and
 * back pictures with their ids, a business licence picture with its id, and an int status.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class OwnerDetail extends CommonBean {

	public Data data;

	public class Data {
		public String id;
		public String phone;
		public String is_company;
		public String name;
		public String id_card;
		public String card_pic_front;
		public String card_pic_back;
		public String card_name;
		public String card_pic_front_id;
		public String card_pic_back_id;
		public String company_pic; // 企业用户营业执照
		public String company_pic_id;
		public String gender;
		public String birthday;
		public String email;
		public String update_time;
		public String create_time;
		/**
		 * The only numeric field in the record; the rest arrive as strings, is_company included.
		 */
		public int status;
		public String owner_id;

	}

}
