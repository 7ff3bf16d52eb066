/*
 * Login response that adds state and data, both plain strings, to the inherited status and info.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class LoginBean extends CommonBean {
    public String state;
    public String data;
}
