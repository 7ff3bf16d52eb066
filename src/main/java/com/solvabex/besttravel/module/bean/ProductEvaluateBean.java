/*
 * Response with a product's review count and average score, both strings, and a list of reviews.
 * Each review has its author, score, comment, picture paths, anonymity flag, time and free tag.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class ProductEvaluateBean extends CommonBean {

	public Data data;

	public class Data {
		public String count; // 数量
		public String score; // 平均分
		public ArrayList<DataList> list;
	}

	/**
	 * Declared beside Data rather than inside it, yet Data.list holds these entries.
	 */
	public class DataList {
		public String id; // 评论ID
		public String uid; // 用户ID
		public String user_name; // 用户名称
		public String score; // 服务评分
		public String comment; // 评论
		public List<String> pic_path; // 评论图片
		public String anonymous; // 是否匿名
		public String create_time; // 创建时间
		public String title; // 自由标签名称
		public String hid;
	}

}
