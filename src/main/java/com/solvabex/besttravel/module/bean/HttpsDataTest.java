/*
 * Adds no fields to CommonBean. The annotation makes xUtils decode the reply with
 * GsonResponseParser, and toString formats status and info for the log.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the https test request made by MgnProductsListActivity; it is only logged.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class HttpsDataTest extends CommonBean {

    @Override
    public String toString() {
        return "HttpsDataTest{status=" + status + ", info=" + info + "}";
    }
}
