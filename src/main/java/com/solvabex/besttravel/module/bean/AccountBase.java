/*
 * Response bean for account details: the inherited status and info plus a data object with
 * identifiers, contact and profile strings, and shop_status, its only integer field.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class AccountBase extends CommonBean {
    public Data data;
    public class Data {
        public String uuid;
        public String uid;
        public String phone;
        public String name;
        public String email;
        public String gender;
        public String birthday;
        public String hx_pwd;
        public int shop_status;
    }
}
