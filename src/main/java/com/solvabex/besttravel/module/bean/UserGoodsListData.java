/*
 * Response listing a user's goods in a shorter form: id, title, type and head picture, all
 * strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UserGoodsListData extends CommonBean {

	public class Data {

		public String id;
		public String title;
		public String type;
		public String head_pic;

	}

	/**
	 * Starts empty when built with new.
	 */
	public List<Data> data = new ArrayList<Data>();

}
