/*
 * Response bean whose data holds only a url string, alongside the inherited status and info.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CouponShareLink extends CommonBean {

    public Data data;

    public class Data {
        public String url;
    }
}
