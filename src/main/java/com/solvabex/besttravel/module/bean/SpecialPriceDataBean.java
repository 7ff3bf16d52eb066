/*
 * Response with two lists of dated prices, special dates and order days. Both lists hold Special
 * entries with time, price and type as strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class SpecialPriceDataBean extends CommonBean {

	public class Data {

		// 特殊日期
		public List<Special> special = new ArrayList<Special>();
		// 下单日期
		public List<Special> orderDay = new ArrayList<Special>();

		public class Special {

			public String time, // 时间
			price, // 价格
			type;

		}

	}

	/**
	 * Has no initializer, so it stays null until the parser sets it.
	 */
	public Data data;

}
