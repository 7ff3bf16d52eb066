/*
 * Models a theme-page response parsed with GsonResponseParser: data holds the theme header text,
 * its goods, detail sections with pictures, and specs. Good derives a price unit suffix from its
 * goods type and rounds its score string to one decimal the first time getScores runs, caching the
 * result in place. Pic parses width and height from its pic_size map on demand and caches them,
 * while transient fields such as image options and the price prompt are set by callers rather than
 * parsed.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean;

import android.text.TextUtils;

import app.util.NumberUtils;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.image.ImageOptions;

/**
 * 主题玩法页面的bean
 */
@HttpResponse(parser = GsonResponseParser.class)
public class ThemeBean extends CommonBean {

	public Data data;

	public static class Data {
		public String id;
		public String head_pic;
		public String title;
		public String sub_title;
		public String addr;
		public String small_title;
		public ArrayList<Good> goods;
		public String t_type;// 主题类型（1=活动 2=单品）

		public String t_sort;
		public int t_status;
		public long create_time;
		public ArrayList<Detail> details;
		public String goods_id;
		public ArrayList<Spec> spec;
		/**开始时间**/
		public String start_time;
		/**结束时间**/
		public String end_time;
		/**电话**/
		public String tel;

		public class Good {
			public String id;
			public String uid;// 别人的用户id
			public String title;// 别人的商圈名字
			public String address;// 别人的商圈地址
			public String head_pic;// 别人的商圈头像
			public String g_type;// 商品类型。
			/**
			 * Goods type codes checked by getG_type_unit: 2 and 5 are priced per day, 4 per night.
			 */
			private final static String GOODS_TYPE_CAR = "5";
			private final static String GOODS_TYPE_HOUSE = "4";
			private final static String GOODS_TYPE_MANAGER = "2";
			public String price;// 别人的商圈单价
			/**
			 * Set by getScores once scores has been rewritten, so the rounding is applied only
			 * once per object.
			 */
			private boolean isFormatScore;
			public String scores;// 分数

			/**
			 * Returns /天 for types 2 and 5, /晚 for 4 and /人 otherwise. The item's own g_type wins;
			 * websiteG_type is consulted only when g_type is null, so a non-null g_type matching
			 * none of the codes yields /人 even if websiteG_type would match.
			 */
			public String getG_type_unit(String websiteG_type) {
                String type="/人";
				if (this.g_type != null) {
					if (this.g_type.equals(GOODS_TYPE_MANAGER) || this.g_type.equals(GOODS_TYPE_CAR))
						type="/天";
					else if (this.g_type.equals(GOODS_TYPE_HOUSE))
						type="/晚";
				}else{ //使用网站的商品
					if (websiteG_type!= null) {
						if (websiteG_type.equals(GOODS_TYPE_MANAGER) || websiteG_type.equals(GOODS_TYPE_CAR))
							type="/天";
						else if (websiteG_type.equals(GOODS_TYPE_HOUSE))
							type="/晚";
					}
				}
				return type;
			}

			/**
			 * Transient, so Gson neither fills nor writes it; only setPricePompt assigns it.
			 */
			private transient String pricePompt;//提醒。
			/**
			 * Rounds a score of the form digit, point, two decimals to one decimal, after
			 * NumberUtils.trimTrailingZeros; strings of three characters or fewer, such as 5.9,
			 * are returned as trimmed.
			 */
			public String getScores() {
				if(!isFormatScore){
				    if(!TextUtils.isEmpty(scores)){
                        scores=NumberUtils.trimTrailingZeros(scores);
				        //5.97:List❉❉❉❉❉6.0 5.92:List❉❉❉❉❉5.9
                        int length=scores.length();
                        if(length>3) {
                            StringBuffer tempStringBuffer=new  StringBuffer(scores);
                            String temp=scores.substring(2,scores.length());
                            // Rounding happens only when exactly two characters follow the first
                            // two, and only when the last of them is 5 or more.
                            if(temp.length()==2){//大于5分进位
                                char num=temp.charAt(temp.length()-1);
                                if(num>='5') {
                                    // A 9 in the first decimal carries into the integer: 5.97
                                    // becomes 6.07 in the buffer and 6.0 after the final cut, and
                                    // 9.95 becomes 10.05 and then 10.0.
                                    if (tempStringBuffer.charAt(2) == '9' && tempStringBuffer.charAt(1) == '.' && Character.isDigit(tempStringBuffer.charAt(0))) {
                                        // 小数位为9时进位到整数部分
                                        tempStringBuffer.setCharAt(2, '0');
                                        char integer = tempStringBuffer.charAt(0);
                                        if (integer == '9')
                                            tempStringBuffer.replace(0, 1, "10");
                                        else
                                            tempStringBuffer.setCharAt(0, (char) (integer + 1));
                                    } else
                                        tempStringBuffer.setCharAt(2,(char)(tempStringBuffer.charAt(2)+1));
                                }
                            }
                            // Drops the last character to keep one decimal: 5.92 gives 5.9, and
                            // 5.45 is bumped to 5.55 and then cut to 5.5.
                            scores =tempStringBuffer.substring(0,tempStringBuffer.length()-1);
                        }

                    }
					isFormatScore =true;
				}
				return scores;
			}
			public String getPricePompt() {
				return pricePompt;
			}

			public void setPricePompt(String pricePompt) {
				this.pricePompt = pricePompt;
			}

		}

		public class Detail {
			public String id;
			public String tid;
			public String tag_title;
			public String t_status;// 活动标记 1、商圈推荐 2、热卖单品
			public String t_sort;
			public String create_time;
			public String last_update;

			public ArrayList<Pic> pict;

			public class Pic {
				public String pic_url;
				public String id;
				public String did;
				public String p_sort;
				public String t_status;
				public String content;
				public String create_time;
				public String last_update;
				public String tid;

				public HashMap<String, String> pic_size;
				/**
				 * Transient, so Gson leaves these alone; width and height start at 0 and are
				 * filled lazily from pic_size by the getters.
				 */
				private transient int width=0;
				private transient int height=0;
				private transient ImageOptions imageOptions;

				public int getWidth() {
					// A missing or non-numeric width entry leaves 0, and since 0 means not yet
					// parsed, the parse is tried again on the next call.
					if(width==0&&pic_size!=null){
						String widthS=pic_size.get("width");
						if(widthS!=null){
							try {
								width= Integer.parseInt(widthS);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					return width;
				}

				/**
				 * Same lazy parse as getWidth, reading the height entry of pic_size.
				 */
				public int getHeight() {
					if(height==0&&pic_size!=null){
						String heightS=pic_size.get("height");
						if(heightS!=null){
							try {
								height= Integer.parseInt(heightS);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					return height;
				}

				public ImageOptions getImageOptions() {
					return imageOptions;
				}

				public void setImageOptions(ImageOptions imageOptions) {
					this.imageOptions = imageOptions;
				}
			}

		}

		/**
		 * Static and Serializable, unlike the other nested types, so it can be created without a
		 * Data instance and written out on its own, as the order adapter and specification bean
		 * use it.
		 */
		public static class Spec implements Serializable {

			private static final long serialVersionUID = 1L;
			public String id;
			public String tid;
			public String s_sort;
			public long create_time;
			public String spec_name;
			public String spec_price;
			public String s_status;
		}
		/**
		 * Transient, so Gson neither reads nor writes these; they stay 0 unless set in code.
		 */
		private transient int width=0;
		private transient int height=0;
		public int getWidth() {
			if(width==0)return 0;
			return width;
		}
		public int getHeight() {
			if(height==0)return 0;
			return height;
		}
	}

}
