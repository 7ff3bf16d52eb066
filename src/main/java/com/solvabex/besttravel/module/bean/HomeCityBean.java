/*
 * Response bean for a city's home page: data holds a CityInfo record and six lists of category
 * entries. Place, Relax and Foods carry only id, title and head_pic, while Hotel, Vehicle and
 * Keeper add coupon, price and intro, all as strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class HomeCityBean extends CommonBean {
    public Data data;

    public class Data {
        /**
         * None of these fields has an initializer, so each stays null unless the parser sets it.
         */
        public CityInfo cityInfo;
        public ArrayList<Place> place;
        public ArrayList<Relax> relax;
        public ArrayList<Foods> foods;
        public ArrayList<Hotel> hotel;
        public ArrayList<Vehicle> vehicle;
        public ArrayList<Keeper> keeper;
    }

    /**
     * 地方信息
     */
    public class CityInfo {
        public String id;
        public String title;
        public String icon;
        public String name;
        public String groups;
    }

    /**
     * 景点
     */
    public class Place {
        public String id;
        public String head_pic;
        public String title;
    }

    /**
     * 娱乐
     */
    public class Relax {
        public String id;
        public String title;
        public String head_pic;
    }

    /**
     * 美食
     */
    public class Foods {
        public String id;
        public String head_pic;
        public String title;
    }

    /**
     * 住宿
     */
    public class Hotel {
        /**
         * Hotel, Vehicle and Keeper have identical fields but are separate classes, so code cannot
         * treat them as one type.
         */
        public String id;
        public String head_pic;
        public String title;
        public String coupon;
        public String price;
        public String intro;
    }

    /**
     * 交通
     */
    public class Vehicle {
        public String id;
        public String head_pic;
        public String title;
        public String coupon;
        public String price;
        public String intro;
    }

    /**
     * 服务
     */
    public class Keeper {
        public String id;
        public String head_pic;
        public String title;
        public String coupon;
        public String price;
        public String intro;
    }
}
