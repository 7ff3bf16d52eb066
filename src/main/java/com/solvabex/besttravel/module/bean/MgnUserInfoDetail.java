/*
 * Holds a user's profile detail as parsed by GsonResponseParser: personal fields, a city, and
 * lists of pictures, videos, audio, tags and job tags. VideoList, Title, Header and Des share the
 * VideoFace interface, so they can sit in one list and be told apart by getType. VideoList scales
 * its string width and height to the screen width the first time its int sizes are read, the same
 * way MediaData does.
 */
package com.solvabex.besttravel.module.bean;

import android.text.TextUtils;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import display.ScreenMetrics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.annotation.HttpResponse;

/**
 * 个人信息详情数据
 */
@HttpResponse(parser = GsonResponseParser.class)
public class MgnUserInfoDetail extends CommonBean implements Serializable {

	public Data data;

	public class Data implements Serializable {

		public String name;
		/**
		 * 个人简介
		 */
		public String desc;
		/**
		 * 用户身份
		 */
		public String identity;
		public int gender;
		public String birthday;
		public String email;
		/**
		 * 手机号码
		 */
		public String phone;
		/**
		 * 最后更新时间
		 */
		public String update_time;

		public City city;

		public List<PicList> picList = new ArrayList<>();// 封面列表

		/**
		 * Declared as ArrayList rather than List, so any value assigned to it must be an
		 * ArrayList.
		 */
		public ArrayList<VideoList> videoList = new ArrayList<>();// 视频列表

		public List<AudioList> audioList = new ArrayList<>();// 音频列表

		public List<TagsList> tagsList = new ArrayList<>();// 标签

		public List<JobTagsList> jobTagsList = new ArrayList<>();// 专业标签

		public class City implements Serializable {
			public String city_name;

			public String city_id;

			public String area_id;

			public String area_name;

			public String country_name;

			public String country_id;

			public String province_name;

			public String province_id;

		}

		/**
		 * Each entry carries two id and path pairs, thumbnail_id with thumbnail_path and thumb_id
		 * with thumb_path.
		 */
		public class PicList implements Serializable {
			public String thumbnail_id;

			public String thumbnail_path;

			public String thumb_id;

			public String thumb_path;
		}

		public class VideoList implements VideoFace, Serializable {
			public String id;
			public String image;
			public String path;
			/**
			 * Strings from the JSON; getWidthInt and getHeightInt parse them on first use and
			 * cache the results in widthInt and heightInt.
			 */
			public String width;
			public String height;

			private int widthInt;
			private int heightInt;

			/**
			 * Public, unlike isSelected, so it can be set directly as well as through setTitle.
			 */
			public boolean isTitle;
			private boolean isSelected;

			public VideoList() {
			}

			public int getHeightInt() {
				formatWidthAndHeight();
				return heightInt;
			}

			@Override
			public int getType() {
				return VIDEO_TYPE;
			}

			public int getWidthInt() {
				formatWidthAndHeight();
				return widthInt;
			}

			public boolean isSelected() {
				return isSelected;
			}

			public boolean isTitle() {
				return isTitle;
			}

			public void setSelected(boolean selected) {
				isSelected = selected;
			}

			public void setTitle(boolean title) {
				isTitle = title;
			}

			// 按屏幕宽度等比缩放，无有效尺寸时使用默认大小
			private void formatWidthAndHeight() {
				// Recomputes only while a cached size is zero or negative; once both are positive,
				// later edits to width or height are not picked up.
				if (widthInt <= 0 || heightInt <= 0) {
					if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !width.equals("0")
							&& !height.equals("0")) {
						try {
							widthInt = Integer.parseInt(width);
							heightInt = Integer.parseInt(height);
							// Example: width "640", height "480" on a 1080-pixel screen give
							// heightInt 1080*480/640 = 810, then widthInt becomes 1080.
							heightInt = DensityUtil.getScreenWidth() * heightInt / widthInt;
							widthInt = DensityUtil.getScreenWidth();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Reached when either string is empty or "0", or when parsing throws; both
					// sizes then take the same default value.
					widthInt = heightInt = ScreenMetrics.getInstance().getDefaultSize();
				}
			}

		}

		public class AudioList implements Serializable {

			public String id;
			public String image;
			public String path;

		}

		public class TagsList implements Serializable {
			public String id;
			public String title;
		}

		public class JobTagsList implements Serializable {
			public String id;
			public String title;
		}

	}

	/**
	 * Kind ids returned by getType; they must stay distinct so the four VideoFace kinds can be
	 * told apart.
	 */
	public static final transient int VIDEO_TYPE = 10;
	public static final transient int TITLE_TYPE = 11;
	public static final transient int DES_TYPE = 12;
	public static final transient int HEADER_TYPE = 2;

	/**
	 * Common type for list rows that report their kind through getType.
	 */
	public interface VideoFace {
		public int getType();
	}

	public static class Title implements VideoFace {
		@Override
		public int getType() {
			return TITLE_TYPE;
		}
	}

	public static class Header implements VideoFace {
		@Override
		public int getType() {
			return HEADER_TYPE;
		}
	}

	/**
	 * Carries one description text as a row of kind DES_TYPE.
	 */
	public static class Des implements VideoFace {

		public String des;

		public Des(String des) {
			this.des = des;
		}

		@Override
		public int getType() {
			return DES_TYPE;
		}
	}

}
