/*
 * Response bean whose data carries a code string and a url string alongside the inherited status
 * and info.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CheckcheckcodeBean extends CommonBean {
    public Data data;

    public class Data {
        public String code;
        public String url;
    }
}
