/*
 * Response body that GsonResponseParser fills through the xUtils HttpResponse annotation. Besides
 * the CommonBean fields, data carries three lists of ServiceDate entries for calendar days.
 */
package com.solvabex.besttravel.module.calendar.merchants.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CalendarModifyBean extends CommonBean {

    public Data data;

    public class Data {
        public ArrayList<ServiceDate> orderDay;
        public ArrayList<ServiceDate> prePayment;
        public ArrayList<ServiceDate> special;
    }
}
