package com.solvabex.besttravel.module.calendar.user.bean.responseBean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * The specialPrice answer for the house keeper booking calendar, of the same shape as the house booking
 * calendar's (its Data, Special and OrderDay are reached under this name too).
 */
@HttpResponse(parser = GsonResponseParser.class)
public class ManagerOrderDateBean extends AccommodationOrderDateBean {
}
