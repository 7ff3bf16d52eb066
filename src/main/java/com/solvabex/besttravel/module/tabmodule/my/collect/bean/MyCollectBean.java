/*
 * Gson-parsed reply for the collection list, extending CommonBean. data wraps the list of rows,
 * and each CollectList row is one collected item with its id, type code, title, picture URL and
 * price, all kept as strings.
 */
package com.solvabex.besttravel.module.tabmodule.my.collect.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * 我的收藏: one page of the user's collected items. data is null when the page has no rows.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class MyCollectBean extends CommonBean {

    public Data data;

    public class Data {
        public ArrayList<CollectList> list;
    }

    /**
     * type is the product kind as text: "10" 网购, "20" 租房, "30" 包车, "40" 景点, "50" 娱乐, "60" 美食.
     */
    public class CollectList {
        public String id;
        public String type;
        public String title;
        public String pic_url;
        public String price;
    }
}
