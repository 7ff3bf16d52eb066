/*
 * Response model for a cashier request: the xUtils HTTP layer parses the body with
 * GsonResponseParser into the CommonBean fields plus a nested data object of payment parameters.
 */
package com.solvabex.besttravel.external_utils.wx;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class WXCashierData extends CommonBean{
    public Data data;

    public class Data{
        public String appid;

        public String noncestr;

        public String partnerid;
        public String prepayid; //预支付交易会话ID
        public String sign;
        public String timestamp;

    }
}
