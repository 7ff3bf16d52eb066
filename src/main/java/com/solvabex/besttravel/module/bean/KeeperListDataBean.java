/*
 * Paged list response: data holds the page number as a string, a CityInfo record, and DataList
 * entries with a float scores, a tag list, and prices and counts as strings.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class KeeperListDataBean extends CommonBean {

    public Data data;

    public class Data {
        public String page;
        public CityInfo cityInfo;
        public List<DataList> list;
    }

    public class DataList {
        public String id;
        public String uid;
        public String head_pic;
        public String coupon;
        public String price;
        public String service_type;
        public String service_type_name;
        public String title;
        public float scores;
        public ArrayList<String> tag;
        public String rented;
        public String will_rent;
        public String isCollect;
        public String commentNum;
    }

    /**
     * Has the same fields as HomeCityBean.CityInfo but is a separate class, so values must be
     * copied to move between the two.
     */
    public class CityInfo {
        public String id;
        public String title;
        public String icon;
        public String name;
        public String groups;
    }

}
