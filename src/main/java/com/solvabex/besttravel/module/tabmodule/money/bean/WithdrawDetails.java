/*
 * Holds the Gson-parsed detail of one withdrawal: its amounts (money, price_amount, platform_fee),
 * the receiving bank account and cardholder, the orders it covers, its status and its times.
 */
package com.solvabex.besttravel.module.tabmodule.money.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class WithdrawDetails extends CommonBean {


    public Data data;

    public class Data {

        public String id;
        public String owner_id;
        public String admin_id;
        public String withdrawal_sn;
        public String money;
        /**
         * Arrives as a single String rather than a list, so splitting it into ids is left to the
         * reader.
         */
        public String order_ids;
        public String price_amount;
        public String platform_fee;
        public String bank;
        public String cardholder;
        public String account_number;
        public String phone;
        public String create_time;
        public String update_time;
        public String status;
        public String owner_name;
    }
}
