/*
 * Response carrying four order counts as ints: awaiting evaluation, in service, refund and
 * pending. A key missing from the JSON leaves its count at 0.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class OrderCount extends CommonBean {

	public class Data {

		public int beEvaluated, // 待评价
		processing, // 服务中
		refund, // 退款
		pendingOrders; // 待成交

	}

	public Data data;

}
