/*
 * One serializable comment with its text, id, a score kept as a string, and the user's uid and
 * name; other beans reuse it in their comment lists.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CmtListBean implements Serializable {
    public String comment;
    public String id;
    public String score;
    public String uid;
    public String user_name;
}
