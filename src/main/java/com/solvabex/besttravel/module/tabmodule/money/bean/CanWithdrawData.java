/*
 * Holds the Gson-parsed reply for withdrawable orders. Besides the CommonBean fields, data carries
 * a count and the orders split into two lists: those that can be withdrawn and those that cannot.
 * Every value stays a String, prices and times included, so readers parse any numbers themselves.
 */
package com.solvabex.besttravel.module.tabmodule.money.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CanWithdrawData extends CommonBean {


    public Data data;

    public class Data {
        public String count;


        public ArrayList<CanList> canList;
        public ArrayList<NotCanList> notCanList;
    }

    /**
     * Has the same fields as NotCanList. The two classes differ only in which list of Data they
     * fill.
     */
    public class CanList {
        public String id;
        public String uid;
        public String order_sn;
        public String order_type;
        public String order_status;
        public String subject;
        public String order_user_name;
        public String start_time;
        public String end_time;
        public String create_time;
        public String price_amount;
    }

    public class NotCanList {
        public String id;
        public String uid;
        public String order_sn;
        public String order_type;
        public String order_status;
        public String subject;
        public String order_user_name;
        public String start_time;
        public String end_time;
        public String create_time;
        public String price_amount;
    }
}
