/*
 * Response of the nickname lookup: status is checked before use, and data.name holds the name;
 * data can be null.
 */
package com.solvabex.besttravel.module.huanxin.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * 用户昵称
 */
@HttpResponse(parser = GsonResponseParser.class)
public class NiceNameBean extends CommonBean {
	public Data data;

	public class Data {
		public String name;
	}
}
