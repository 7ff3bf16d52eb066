/*
 * Response for a phone check-code request; it adds no fields to CommonBean.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class PhoneCheckCodeBean extends CommonBean {

}
