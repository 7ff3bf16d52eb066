/*
 * Response holding one complaint item with its id, parent id, title, description, icon and sort,
 * plus its child items in data. Each child has the same string fields as the item but no
 * update_time.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class OrderComplaint extends CommonBean {
	public Data data;

	public class Data {

		public String id, // 项目ID
		pid, // 父id
		title, // 项目名称
		description, icon, // 图标
		sort; // 排序
		public int update_time; // 修改时间

		public List<CData> data;

		public class CData {
			public String id, // 项目ID
			pid, // 父id
			title, // 项目名称
			description, icon, // 图标
			sort; // 排序
		}
	}

}
