/*
 * Response bean for a detail page. data holds profile, score, price and service strings plus lists
 * of voice clips, pictures, videos, coupons and intro sections. Row classes implement MgnDetaill
 * so that a mixed list can be split into view types by getType. Title, Header and Footer are
 * static markers, while IntroList and VideoList are inner data classes that also carry title
 * flags. VideoList converts its string width and height into pixel sizes scaled to the screen
 * width.
 */
package com.solvabex.besttravel.module.bean;

import android.text.TextUtils;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import display.ScreenMetrics;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class HomeMgnDetaillBean extends CommonBean implements Serializable {

    public Data data;

    /**
     * The five ids are distinct, so getType can tell the row kinds apart; as static fields they
     * are never read from or written to a response.
     */
    public static final transient int FOOTER_TYPE = 1;
    public static final transient int HEADER_TYPE = 2;
    public static final transient int VIDEO_TYPE = 11;
    public static final transient int TITLE_TYPE = 14;
    public static final transient int INTRO_TYPE = 15;

    /**
     * Implemented by both the marker classes and the data classes, so one list can hold all of
     * them and branch on the returned id.
     */
    public interface MgnDetaill {
        int getType();
    }

    /**
     * Static nested, unlike the data classes, so it can be created without an enclosing bean.
     */
    public static class Title implements MgnDetaill {

        @Override
        public int getType() {
            return TITLE_TYPE;
        }
    }

    public static class Header implements MgnDetaill {

        @Override
        public int getType() {
            return HEADER_TYPE;
        }
    }

    public static class Footer implements MgnDetaill {

        @Override
        public int getType() {
            return FOOTER_TYPE;
        }
    }

    public class VoiceList implements Serializable {
        public String id;

        public String path;

        public String time_length;

        public String image;
    }

    public class Data implements Serializable {
        public String id;
        public String uid;
        public String uname;
        public String title;
        public String price;
        public String address;
        public String service_time;
        public String customerService;// 客服电话
        public String head_pic;
        public String admin_score;
        public String profession_score;
        public String journey_score;
        public String service_score;
        public String comment_num;
        public String service_num;
        public String sort;
        public String city_name;
        public String city_id;
        public String isCollect;
        public String collectNum;
        public String service_intro;
        public String attentions;
        public String price_in;
        public String price_out;
        public String rented;
        public String will_rent;
        public String scores;
        public String remark;
        public ArrayList<String> collectList;
        public ArrayList<VoiceList> voiceList;
        public ArrayList<PicList> picList;
        public ArrayList<VideoList> videoList;
        public ArrayList<Coupon> coupon;
        public String language;
        public String add_time;
        public String service_type;// 服务类型
        public String service_type_name;
        public String recommend;// 推荐值
        public String deny_note;// 打回备注
        public Comment comment;
        public ArrayList<IntroList> introList;
    }

    /**
     * 文章简介
     */
    public class IntroList implements MgnDetaill, Serializable {
        public String id;// 简介ID
        public String intro;
        public String pic_url;
        public String fid;
        /**
         * Set through setTitle to mark the entry as a title row; getType still returns INTRO_TYPE
         * either way.
         */
        public boolean isTitle;

        @Override
        public int getType() {
            return INTRO_TYPE;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public boolean isTitle() {
            return isTitle;
        }
    }

    public class Comment implements Serializable {
        public String count;// 总条数
        public String score;// 平均分
        public ArrayList<CommentList> list;
    }

    /**
     * 评论
     */
    public class CommentList implements Serializable {
        public String id;// 评论ID
        public String uid;// 评论用户ID
        public String user_name;// 用户名
        public String score;// 分数
        public String comment;// 评论内容
        public String anonymous;
        public String create_time;
    }

    public class PicList implements Serializable {
        public String fid;
        public String pic_url;
        public String pic_s_url;
    }

    public class VideoList implements MgnDetaill, Serializable {
        public String id;
        public String path;
        public String height;
        public String width;
        public String image;
        /**
         * Cached pixel sizes filled in by formatWidthAndHeight; they stay zero until the first
         * getter call.
         */
        private int heightInt;
        private int widthInt;
        public boolean isTitle;
        private boolean isSelected;

        // Scales the video size to the screen width; falls back to a default square size
        private void formatWidthAndHeight() {
            // When both sizes are above zero the result is already cached, so later changes to the
            // width or height strings have no effect.
            if (widthInt > 0 && heightInt > 0) {
                return;
            }
            // An empty or "0" string falls back to a square of the default item size. A value like
            // "00" passes this check but parses to zero, so the division below throws and the
            // catch applies the same fallback.
            if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height) || width.equals("0") ||
                    height.equals("0")) {
                widthInt = heightInt = ScreenMetrics.getInstance().getDefaultItemSize();
                return;
            }
            try {
                widthInt = Integer.parseInt(width);
                heightInt = Integer.parseInt(height);
                // Height is scaled before widthInt is overwritten so that the ratio uses the
                // parsed width. For example, width "1280" and height "720" on a 1080-pixel-wide
                // screen give 1080 * 720 / 1280 = 607 after integer division, then a width of
                // 1080.
                heightInt = DensityUtil.getScreenWidth() * heightInt / widthInt;
                widthInt = DensityUtil.getScreenWidth();
            } catch (Exception e) {
                e.printStackTrace();
                widthInt = heightInt = ScreenMetrics.getInstance().getDefaultItemSize();
            }
        }

        public int getHeightInt() {
            formatWidthAndHeight();
            return heightInt;
        }

        @Override
        public int getType() {
            return VIDEO_TYPE;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public int getWidthInt() {
            formatWidthAndHeight();
            return widthInt;
        }
    }

    public class Coupon implements Serializable {
        public String id;
        public String type;
        public String name;
    }
}
