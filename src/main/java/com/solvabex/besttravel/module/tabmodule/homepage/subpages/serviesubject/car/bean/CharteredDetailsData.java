/*
 * Response model for a chartered vehicle's details, read by the Gson-based parser into nested
 * vehicle, coupon, refund and review types. Each nested type is Serializable, so it can be written
 * into an Intent or Bundle as an extra.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CharteredDetailsData extends CommonBean {
    public Data data;

    /**
     * Every scalar field is a String, numeric ones such as price and people_num included, so
     * callers compare and parse text.
     */
    public class Data implements Serializable {
        public String id;
        public String title;
        public String vehicle_type;
        public String vehicle_type_name;
        public String vehicle_brands;
        public String vehicle_model;
        public String vehicle_no;
        public String vehicle_years;
        public String price;
        public String rented;
        public String uname;
        public String uid;
        public String city_id;
        public String city_name;
        public String long_service;
        public String invoice;
        public String driven_distance;
        public String driven_years;
        public String driver_intro;
        public String exceed_intro;
        public String service_other;
        public String city;
        /**
         * Review summary: total count, overall score and the individual review entries.
         */
        public Evaluate comment;
        public String will_rent;

        public String price_involve;
        public String price_noinvolve;
        public String baggage_num;
        public String child_seats;
        public String people_num;
        public String service_guide;
        public String service_translate;
        public String service_mileage;
        public String isCollect;
        public String customerService;

        /**
         * Refund policy, as a title and a description.
         */
        public Refunds refund;
        public List<String> picList;
        /**
         * Starts as an empty list when the object is built with new.
         */
        public List<Coupon> coupon = new ArrayList<Coupon>();
    }

    public class Coupon implements Serializable {
        public String id;
        public String name;
    }

    public class Refunds implements Serializable {
        public String title;
        public String description;
    }

    public class Evaluate implements Serializable {
        public String count;
        public String score;
        public List<EvaluateList> list;
    }

    /**
     * One review entry, with its own score, author id and price.
     */
    public class EvaluateList implements Serializable {
        public String id;
        public String comment;
        /*	评论人名称*/
        public String user_name;
        public String score;
        public String uid;
        public String anonymous;
        public String create_time;
        public String price;
    }
}
