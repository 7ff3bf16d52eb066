package com.solvabex.besttravel.module.tabmodule.homepage.critique.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply to a 美食 review submission (comment/submitComment): only status and info are read.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class FoodResponseBean extends CommonBean {
}
