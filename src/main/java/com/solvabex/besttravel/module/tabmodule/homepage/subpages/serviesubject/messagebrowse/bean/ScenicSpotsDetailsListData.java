/*
 * Models a response whose data is a list rather than a single object. Each Data entry is a review
 * with score, price, pictures and author, tagged with type, hid, order_cat and title. An entry can
 * hold its own nested CommentList entries.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ScenicSpotsDetailsListData extends CommonBean {

	/**
	 * Unlike the single Data object in the other beans, data here is a List, so readers must
	 * iterate over it rather than dereference one entry.
	 */
	public List<Data> data;

	public class Data implements Serializable {

		public String id;
		public String uid;
		public String comment;
		public String score;
		public String price;
		public String anonymous;
		public List<String> pic_path;
		public String create_time;
		public String type;
		public String   user_name;
		public String   hid;
		public String   order_cat;
		public String   title;
		public ArrayList<CommentList> commentList;

	}

	public class CommentList implements Serializable {

		public String id;
		public String uid;
		public String comment;
		public String score;
		public String price;
		public String anonymous;
		public List<String> pic_path;
		public String create_time;
		public String user_name;
		public String title;


	}
}
