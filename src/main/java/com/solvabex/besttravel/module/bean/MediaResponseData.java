/*
 * Response wrapper whose data holds the id and path of one media file, filled by the
 * GsonResponseParser named in its HttpResponse annotation.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 多媒体文件的返回结果封装类
 */
@HttpResponse(parser = GsonResponseParser.class)
public class MediaResponseData extends CommonBean {

	public Data data;

	public class Data{
		/**
		 * 文件ID
		 */
		public String id;
		/**
		 * 文件路径
		 */
		public String path;
	}

}
