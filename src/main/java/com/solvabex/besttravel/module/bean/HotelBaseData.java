/*
 * Response bean whose data describes one entry with an int update_time and lists its children as
 * BaseDataSimpleBean items, which can hold nested lists of their own.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * 酒店数据
 */
@HttpResponse(parser = GsonResponseParser.class)
public class HotelBaseData extends CommonBean {
    public Data data;
    public class Data {
        public String id;
        public String pid;
        public String title;
        public String description;
        public String icon;
        public String sort;
        public int update_time;
        public ArrayList<BaseDataSimpleBean> data;

    }
}
