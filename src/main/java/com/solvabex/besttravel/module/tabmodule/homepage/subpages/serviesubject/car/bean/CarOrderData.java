/*
 * Response model read by the Gson-based parser. It holds order-day entries and special-price
 * entries, each special with price, time and type strings.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CarOrderData extends CommonBean {
    public Data data;

    public class Data {
        public List<OrderDay> orderDay;
        public List<Special> special;
    }

    public class Special {
        public String price;
        public String time;
        public String type;
    }

    /**
     * Has no fields, so each parsed entry carries no data.
     */
    public class OrderDay {

    }
}
