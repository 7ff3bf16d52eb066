/*
 * Serializable item with six string fields that GsonResponseParser fills; CityDataBean holds a
 * list of them.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class BaseDataBean implements Serializable {

    public String id;

    public String pid;

    public String title;

    public String icon;

    public String description;

    public String img;
}
