/*
 * Response body for the vehicle list, parsed by GsonResponseParser through the xUtils HttpResponse
 * annotation; status and info come from CommonBean, and data holds one Data per vehicle.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 包车列表 (index.php?m=Api&c=Search&a=car_page); data is a JSON array of vehicles.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class CarListData extends CommonBean {

    /**
     * Gson leaves this null when the key is missing from the response, so readers should check it
     * before iterating.
     */
    public List<Data> data;

    public static class Data {
        /**
         * Gson fills these private fields by name, so each field name must match its JSON key;
         * renaming one silently leaves it null.
         */
        private String id;
        private String name;
        private String brand;
        private String model;
        private String username;
        private String price;
        private String picture;
        private String guide;
        private String trans;
        // "1" when the vehicle has a coupon
        public String coupon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getUsername() {
            return username;
        }

        public String getPrice() {
            return price;
        }

        public String getPicture() {
            return picture;
        }

        public String getGuide() {
            return guide;
        }

        public String getTrans() {
            return trans;
        }
    }
}
