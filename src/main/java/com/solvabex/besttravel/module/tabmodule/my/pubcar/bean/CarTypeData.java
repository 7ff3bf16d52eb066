/*
 * Response body parsed by GsonResponseParser that holds one car-type node: its id, parent id,
 * title, icon, description, an int update time, and a list of CarTyprListData child entries.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class CarTypeData extends CommonBean{

    public Data data;

    public class Data{
        public String id;
        public String pid;
        public String title;
        public String icon;
        public String description;
        public int updata_time;
        public List<CarTyprListData> data;
    }
}
