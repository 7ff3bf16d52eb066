package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class UpdateHotel extends CommonBean implements Serializable {

	/**
	 * Numbers such as price, counts and coordinates arrive as strings. Use getLat and getLng to
	 * read the coordinates.
	 */
	public class Data implements Serializable {

		public String id, // 房屋ID
		hid,
		name, // 房屋名称
		lng, // 经度
		lat, // 纬度
		price, // 价格
		price_type, // 价格类型
		deposit, // 押金
		hotel_type, // 房屋类型
		room_type, // 住宿房型
		room_size, // 房屋大小
		buy_type, // 购买方式
		max_book_days, // 最多可预约天数
		min_book_days, // 最少可预约天数
		max_person, // 可入住人数
		sex_limit, // 性别限制
		bed_size, // 床大小
		bathroom_num, // 浴室数量
		bedroom_num, // 卧室数量
		bed_num, // 床数量
		refund, // 退款政策
		check_time, // 入住时间
		out_time, // 离开时间
		intro, // 房屋简介
		intro1, // 房屋简介
		traffic_intro, // 周边交通
		room_inner_intro, // 室内介绍
		around_village_intro, // 周边介绍
		use_rule, // 使用规则
		tags, // 标签
		current_status, // 当前状态
		last_update, // 最后更新日期
		address_level1, // 地址
		address_level2, // 地址
		address_level3, // 地址
		address_level4, // 地址
		address_level5; // 地址

		public String s_num, // 房间号
		s_sort; // 房间排序

		/**
		 * PriceList holds its own special list, separate from the special field below.
		 */
		public PriceList priceList; // 价格政策列表
		public List<PicList> picList; // 房屋图片列表
		/**
		 * Distinct from priceList.special, although both use the Special type.
		 */
		public List<Special> special; // 特殊日期
		public List<Mandate> mandate; // 提供保证
		public List<Facility> facility;

		public class PriceList implements Serializable {

			public List<PrePayment> prePayment; // 预支付
			public List<OrderDay> orderDay; // 下单天
			public List<Special> special; // 特殊日期

		}

		public class PrePayment implements Serializable {

			public String time, price;

		}

		public class OrderDay implements Serializable {

			public String time, price;

		}

		public class Special implements Serializable {

			public String time, type, price;

		}

		public class PicList implements Serializable {

			public int fid;
			/**
			 * The size is given as strings, while fid is an int.
			 */
			public String pic_url, pic_h, pic_w;

		}

		public class Mandate implements Serializable {

			public String fid, // 资源ID
			name; // 资源名称
			public int status; // 当前状态
		}

		public class Facility implements Serializable {

			public String fid, // 设施ID 资源ID
			name, // 设施名称
			icon; // 设施图标
			public int status, // 当前状态
			type; // 资源类型
		}

		/**
		 * Returns the fixed default when lat is null or not a number. Parse errors are swallowed,
		 * so a bad value looks the same as the default.
		 */
		public double getLat() {
			double latI = 39.9087220;
			try {
				latI = Double.valueOf(lat);
			} catch (Exception e) {
			}
			return latI;
		}

		/**
		 * Uses the same fallback as getLat, for lng.
		 */
		public double getLng() {
			double lngI = 116.397496;
			try {
				lngI = Double.valueOf(lng);
			} catch (Exception e) {
			}
			return lngI;
		}

	}

	public Data data;

}
