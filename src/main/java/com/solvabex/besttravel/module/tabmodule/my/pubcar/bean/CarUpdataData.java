/*
 * Response body parsed by GsonResponseParser that describes one published car with its service
 * details: a flat Data object of string fields, a list of pictures, and a PriceList grouping three
 * lists of time and price entries. Every value, counts and prices included, is a String, so
 * callers parse numbers themselves. The nested classes are inner, not static, so their serialized
 * form carries the enclosing-instance reference, and the outer class and every nested class
 * implement Serializable.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CarUpdataData extends CommonBean implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String id;
        public String uid;
        public String uname;
        public String city;
        public String vehicle_type;
        public String vehicle_brands;
        public String vehicle_model;
        public String vehicle_no;
        public String driven_distance;
        public String vehicle_years;
        public String driven_years;
        public String child_seats;
        public String driven_zhu_path;
        public String driven_zhu;
        public String driven_fu_path;
        public String driven_fu;
        public String driven_zheng_path;
        public String driven_zheng;
        public String exceed_intro;
        public String baggage_num;
        public String service_guide;
        public String service_translate;
        public String service_other;
        public String people_num;
        public String city_id;
        public String driver;
        public String invoice;
        public String title;
        public String price;
        public String long_service;
        public String city_name;
        public String price_involve;
        public String price_noinvolve;
        public String service_mileage;
        /**
         * Picture entries, each holding a file id and an image URL string.
         */
        public ArrayList<PicList> picList;
        /**
         * Three price tables that share the same shape of time and price strings.
         */
        public PriceList priceList;
    }

    public class PicList implements Serializable {
        public String fid;
        public String pic_url;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    public class PriceList implements Serializable {
        public List<OrderDay> orderDay;
        public List<PrePayment> prePayment;
        public List<Special> special;
    }

    public class OrderDay implements Serializable {
        public String time;
        public String price;
    }

    public class PrePayment implements Serializable {
        public String time;
        public String price;
    }

    /**
     * Same shape as OrderDay and PrePayment, plus an extra type string.
     */
    public class Special implements Serializable {
        public String time;
        public String price;
        public String type;
    }


}
