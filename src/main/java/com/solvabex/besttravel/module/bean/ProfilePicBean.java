/*
 * Response giving a profile picture in three sizes, small, middle and big, each a string inside
 * data.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ProfilePicBean extends CommonBean {

	public Data data;

	public class Data {
		public String small;
		public String middle;
		public String big;
	}

}
