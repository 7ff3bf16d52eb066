/*
 * Models a product-list response that xUtils parses with GsonResponseParser through @HttpResponse.
 * data.list holds one DataList per product, with every field kept as a string.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class MgnPersonMyProductBean extends CommonBean {

    public Data data;

    public class Data {
        /**
         * Stays null if the response carries no list.
         */
        public  ArrayList<DataList> list;
    }
    public class DataList {
        public String type_id;
        public String type_name;
        public String id;
        public String title;
        public String price;
        public String status;
        public String scores;
        public String head_pic;
        public String update_time;
    }
}
