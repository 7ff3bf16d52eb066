/*
 * Response for a service category with its id, parent id, title, description, icon and update
 * time. Its child entries sit in data as BaseDataBean items.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ServiceBaseData extends CommonBean {

	public Data data;

	public class Data {

		public String id, // 项目ID
		pid, // 父id
		title, // 项目名称
		description, icon; // 图标
		public int update_time; // 修改时间

		/**
		 * Starts empty when built with new.
		 */
		public List<BaseDataBean> data = new ArrayList<BaseDataBean>();

	}

}
