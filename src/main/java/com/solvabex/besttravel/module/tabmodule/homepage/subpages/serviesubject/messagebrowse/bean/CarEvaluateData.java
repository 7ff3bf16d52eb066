/*
 * Holds a parsed list of reviews: the data object's list carries one EvaluateData per review, with
 * its text, score, price, picture paths, creation time, anonymity flag and author.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CarEvaluateData extends CommonBean {

	public Data data;

	public class Data {
		public List<EvaluateData> list;
	}

	public class EvaluateData {

		public String id;
		public String uid;
		public String comment;
		/**
		 * Score and price are strings, so any arithmetic on them needs a numeric parse first.
		 */
		public String score;
		public String price;
		public List<String> pic_path;
		public String create_time;
		public String anonymous;
		public String user_name;

	}

}
