/*
 * Holds the Gson-parsed withdrawal history: data is a list of records, each with its serial
 * number, amount, creation and update times and status, all kept as Strings.
 */
package com.solvabex.besttravel.module.tabmodule.money.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class HistoryData extends CommonBean {


    public List<Data> data;

    public class Data {
        public String id;
        public String withdrawal_sn;
        public String money;
        public String create_time;
        public String update_time;
        public String status;
    }
}
