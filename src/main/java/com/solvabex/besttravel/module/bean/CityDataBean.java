/*
 * Response bean whose data describes one entry, with an int update_time, and holds its child items
 * as a list of BaseDataBean.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CityDataBean extends CommonBean {
    public Data data;

    public class Data {
        public String id;
        public String pid;
        public int update_time;
        public String title;
        public String icon;
        public String description;
        public List<BaseDataBean> data;
    }
}
