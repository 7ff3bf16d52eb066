/*
 * Response body that the xUtils HttpResponse annotation hands to GsonResponseParser, with the
 * fields inherited from CommonBean plus a nested data object holding one id string.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CarIdData extends CommonBean {

    public Data data;

    public class Data {
        public String id;//车辆id
    }
}
