/*
 * Shared status code and info message that the other response beans extend.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CommonBean {
    public int    status;
    public String info;
}
