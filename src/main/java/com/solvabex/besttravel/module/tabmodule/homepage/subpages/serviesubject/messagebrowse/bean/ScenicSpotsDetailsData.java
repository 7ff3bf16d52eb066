/*
 * Carries the detail response for one scenic spot. Data adds an English name, source picture URL,
 * city, state, area and subtype to the usual location, price, hours, score and collection fields,
 * and lists pictures and reviews. Data and CommentList implement Serializable.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ScenicSpotsDetailsData extends CommonBean {

	public static final String KEY = "ScenicSpotsDetailsData";

	public Data data;

	public class Data implements Serializable {

		public String id;
		public String name;
		public String name_eng;
		public String source_pic_url;
		public String city;
		public String country;
		public String state;
		public String area;
		public String subtype;
		public String lat;
		public String lng;
		public String price;
		public String opentime;
		public String description;
		public String address;
		public String head_img;
		public String score;
		public String isCollect;
		/**
		 * pic_url is typed as List here, while the food and entertainment beans use ArrayList.
		 */
		public List<String> pic_url;
		public List<CommentList> commentList;
		public String dish_tags ;
		
		
	}

	/**
	 * One review in Data.commentList, with author, score, price, anonymity flag, picture paths and
	 * creation time.
	 */
	public class CommentList implements Serializable {

		public String id;
		public String uid;
		public String comment;
		public String price;
		public String anonymous;
		public ArrayList<String> pic_path;
		public String score;
		public String user_name;
		public String create_time;

	}

}
