/*
 * Serializable response bean for a service detail. data holds strings for identity, location,
 * prices, status and times, an int comment_num, a Comment summary that reuses CmtListBean, picture
 * urls as plain strings, intro sections and coupons. The nested classes are inner classes and
 * Serializable because each keeps a reference to its enclosing object, which is serialized along
 * with it.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class KeeperDetailData extends CommonBean implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String id;
        public String uid;
        public String title;
        public String address;
        public String service_time;
        public String head_pic;
        public int comment_num;
        public String uname;
        public String city_name;
        public String isCollect;
        public String will_rent;
        public String rented;
        public String scores;
        public String scores_all;
        public String service_type;// 服务类型
        public String service_type_name;
        public String price;
        public String price_out;
        public String price_in;
        public String add_time;
        public String update_time;
        public String status;
        public Comment comment;
        public List<IntroList> introList;
        public List<Coupon> coupon;
        /**
         * Pictures arrive as bare url strings rather than objects with ids.
         */
        public List<String> picList;
        public String apply_time;
        public String customerService;// 客服电话

        public class IntroList implements Serializable {
            public String fid;
            public String id;
            public String intro;
            public String pic_url;

        }

        public class Comment implements Serializable {
            /**
             * Score and count are numeric here, while KeeperEditDetail keeps its scores as
             * strings.
             */
            public float score;// 评分
            public int count;// 评价数量
            public List<CmtListBean> list;
        }

        public class Coupon implements Serializable {
            public String id;
            public String name;
        }

    }
}
