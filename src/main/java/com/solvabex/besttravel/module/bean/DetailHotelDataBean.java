/*
 * Response bean for one lodging detail. data is a flat set of string fields plus nested lists of
 * coupons, specials, mandates, facilities and pictures, a refund record and a comment summary.
 * Every nested type implements Serializable so the whole tree can go through Java serialization.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class DetailHotelDataBean extends CommonBean implements Serializable {
    /**
     * Declared explicitly so the stream id does not change whenever the class is edited; a changed
     * id would make earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Data data;

    /**
     * Data and its nested classes are non-static inner classes, so each keeps a hidden reference
     * to its enclosing object. That reference is serialized too, which is why the enclosing
     * classes must also stay Serializable.
     */
    public class Data implements Serializable {
        public String id;
        public String name;
        public String current_status;
        public String tags;
        /**
         * Price, day limits, deposit and lat/lng are all strings and must be parsed before any
         * arithmetic.
         */
        public String price;
        public String price_type;
        public String min_book_days;
        public String max_book_days;
        public String deposit;
        public String intro;
        public String rented;
        public String will_rent;
        public String isCollect;
        public String lat;
        public String lng;
        public String hotel_type;
        public String hotel_type_name;
        public String sex_limit;
        public String check_time;
        public String out_time;
        public String owner_id;
        public String owner_name;
        public String intro1;
        public String buy_type;
        public String s_sort;
        public String s_num;
        public String traffic_intro;
        public String hid;

        public String customerService;// 客服电话

        /**
         * Starts as an empty list when Data is built through its constructor; the other lists have
         * no initializer and start as null.
         */
        public List<Coupon> coupon = new ArrayList<Coupon>();
        public String address_level1;
        public String address_level2;
        public String address_level3;
        public String address_level4;
        public String last_update;
        public String address_level5;
        public String room_type;
        public String room_type_name;
        public String room_size;
        public String bedroom_num;

        public String bathroom_num;
        public String bed_num;
        public String bed_size;
        public String around_village_intro;

        public String room_inner_intro;
        public String use_rule;
        public String max_person;

        public Refund refund_info;

        public List<Special> special;

        public List<Mandate> mandate;

        public List<Facility> facility;

        public List<PicList> picList;

        public CommentList commentList;

        public class Mandate implements Serializable {

            public String fid;

            public String name;

            public int status;
        }

        public class Facility implements Serializable {

            public String fid;

            public String name;

            public String icon;

            public int type;

            public int status;
        }

        /**
         * Picture size arrives as the strings pic_h and pic_w, while fid here is an int.
         */
        public class PicList implements Serializable {
            public String pic_url;
            public int fid;
            public String pic_h;
            public String pic_w;
        }

        public class CommentList implements Serializable {
            /**
             * Unlike the string fields above, count and score are numeric, and the entries reuse
             * CmtListBean.
             */
            public int count;
            public float score;
            public List<CmtListBean> list;
        }

        public class Special implements Serializable {

            public String type;

            public String price;

            public String time;
        }

        public class Refund implements Serializable {

            public String id;

            public String title;

            public String description;
        }

        public class Coupon implements Serializable {
            public String id;
            public String name;
        }
    }
}
