/*
 * Response with a url and an int code in data; Data has package access only.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ResigterBean extends CommonBean {

	public Data data;

	class Data {
		public String url;
		public int code;
	}
}
