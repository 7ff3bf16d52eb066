/*
 * Holds an order-submission response parsed by GsonResponseParser through the xUtils annotation,
 * with data carrying the returned order_sn and order_id, alongside order form values such as note,
 * passenger count, theme id, header text, chosen project, service date and price, all as strings.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class PerformOrderBean extends CommonBean implements Serializable {
    private static final long serialVersionUID = 1L;


    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public String order_sn;
        public String order_id;
    }

    public String orderNote;
    public String passengerNumber;
    public String themeId;

    public String headerPic;
    public String title;
    public String sub_title;
    public String addr;

    public String productName;
    public String choiceProject;
    public String serviceDate;
    public String orderPrice;

    public Data data;
}
