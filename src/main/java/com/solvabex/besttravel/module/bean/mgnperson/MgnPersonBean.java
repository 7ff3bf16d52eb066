/*
 * Models a profile response that xUtils hands to GsonResponseParser through the @HttpResponse
 * annotation. The parsed payload lands in data: lists of goods, videos, voices and strings, a
 * comment block, and profile text fields. The static nested classes implement CommonM so headers,
 * footers, goods, videos, titles and descriptions can share one list, with each class reporting a
 * fixed code. Video also turns its text width and height into pixel sizes scaled to the screen
 * width, and caches them.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

import android.text.TextUtils;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import display.ScreenMetrics;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.annotation.HttpResponse;

@SuppressWarnings("serial")
@HttpResponse(parser = GsonResponseParser.class)
public class MgnPersonBean extends CommonBean {

    public Data data;
    /**
     * Type codes returned by the CommonM classes below. Each class maps to a different code, so a
     * consumer can branch on getType to tell items apart.
     */
    static public final transient int FOOTER_TYPE = 1;
    static public final transient int HEADER_TYPE = 2;
    static public final transient int GOODS_TYPE = 10;
    static public final transient int VIDEO_TYPE = 11;
    static public final transient int TITLE_TYPE = 14;
    static public final transient int DES_TYPE = 15;

    /**
     * Common type for the items of a mixed list. Each implementation here returns a constant
     * rather than a stored value.
     */
    public interface CommonM {
        int getType();
    }

    public static class Footer implements CommonM {
        @Override
        public int getType() {
            return FOOTER_TYPE;
        }
    }

    public static class Header implements CommonM {
        @Override
        public int getType() {
            return HEADER_TYPE;
        }
    }

    public static class Goods implements CommonM {
        @Override
        public int getType() {
            return GOODS_TYPE;
        }

        public String head_pic;
        public String id;
        public String price;
        public String scores;
        public String status;
        public String title;
        public String type_id;
        public String type_name;
        public String update_time;
        public String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class Video implements CommonM {
        @Override
        public int getType() {
            return VIDEO_TYPE;
        }

        /**
         * Cached pixel sizes set by formatWidthAndHeight. The value 0 means they are not computed
         * yet, because the early return checks for both being positive.
         */
        private int widthInt;
        private int heightInt;

        public String height;
        public String id;
        public String image;
        public String path;
        public String type;
        /**
         * 不要使用此字段，此字段可能是字符串，也可能是null，使用方式容易使人迷糊！！！ 如需使用，请调用方法 getWidthInt()
         */
        public String width;
        /**
         * Stored and read only through setTitle and isTitle. Nothing in this class derives it.
         */
        public boolean isTitle;
        public String time_length; //时间长度
        public String content;
        private boolean isSelected;

        public String getContent() {
            return content;
        }

        public void setContent(String description) {
            this.content = description;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Computes the size on the first call, then returns the cached value once both sides are
         * positive.
         */
        public int getWidthInt() {
            formatWidthAndHeight();
            return widthInt;
        }

        public int getHeightInt() {
            formatWidthAndHeight();
            return heightInt;
        }

        /**
         * Returns at once when both cached sizes are positive. Otherwise it parses width and
         * height and scales the video to fill the screen width while keeping its aspect ratio. If
         * either string is empty, "0" or not an integer, it falls back to a square of the default
         * size.
         */
        private void formatWidthAndHeight() {

            if (widthInt > 0 && heightInt > 0) {
                return;
            }

            // 加上字段的空判断和数字解析判断
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !width.equals("0") && !height.equals("0")) {
                try {
                    widthInt = Integer.parseInt(width);
                    heightInt = Integer.parseInt(height);

                    //根据视频比例调整宽高
                    heightInt = DensityUtil.getScreenWidth() * heightInt / widthInt;
                    // Set after the height, so the parsed width is still the divisor above.
                    widthInt = DensityUtil.getScreenWidth();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when a field is missing, zero or unparsable. It overwrites any partial
            // result from a parse that failed halfway. Later calls return early only if this
            // default is positive.
            widthInt = heightInt = ScreenMetrics.getInstance().getDefaultSize();
        }

    }

    /**
     * Response payload filled by the parser. Any list or field absent from the response stays
     * null.
     */
    public class Data {
        public ArrayList<Goods> goods;
        public ArrayList<Video> video;
        public ArrayList<Voices> voice;
        public ArrayList<String> picList;
        public ArrayList<String> tags;
        public ArrayList<String> job_tags;
        public String userName;
        public String desc;
        public String identity;
        public String uid;
        public String birthday;
        public String address;


        public Comment comment;
        public String identification;
        public String customerService;
        //美呀界面中 收藏数目，评论数量
        public String collectNum;
        public String commentNum;

    }

    public static class Title implements CommonM {
        @Override
        public int getType() {
            return TITLE_TYPE;
        }
    }

    /**
     * Wraps one description string as a list item of code DES_TYPE.
     */
    public static class Des implements CommonM {
        public Des(String des) {
            this.des = des;
        }

        @Override
        public int getType() {
            return DES_TYPE;
        }

        public String des;
    }

    public class Comment {
        public String count;
        public String score;
        public ArrayList<CommentList> list;

    }

    /**
     * One comment entry. pic_path holds zero or more picture paths, and anonymous is kept as a
     * string, not a boolean.
     */
    public class CommentList implements Serializable{
        public String id;
        public String uid;
        public String order_cat;
        public String hid;
        public String score;
        public String comment;
        public String title;
        public String create_time;
        public ArrayList<String> pic_path;
        public String anonymous;
        public String user_name;

    }


    public class Voices {
        public String id;
        public String path;
        public String type;
        public String time_length;
        public String image;
    }
}
