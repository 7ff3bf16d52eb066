package com.solvabex.besttravel.module.calendar.user.bean.responseBean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

/**
 * The specialPrice answer for the house keeper booking calendar: the days with their own price or not served
 * (special) and the days already booked (orderDay), each dated "yyyy-MM-dd" in time.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class ManagerOrderDateBean extends CommonBean {

    public Data data;

    public static class Data {
        public ArrayList<Special> special;
        public ArrayList<OrderDay> orderDay;

        public static class Special {
            public String time;
            public String price;
            /**
             * "2" means the day is not served; any other type sets a price.
             */
            public String type;

            public int getYear() {
                return Integer.parseInt(time.split("-")[0]);
            }

            public int getMonth() {
                return Integer.parseInt(time.split("-")[1]);
            }

            public int getDay() {
                return Integer.parseInt(time.split("-")[2]);
            }

            public int getType() {
                return Integer.parseInt(type);
            }

            public String getPrice() {
                return price;
            }
        }

        public static class OrderDay {
            public String time;
            public String price;

            public int getYear() {
                return Integer.parseInt(time.split("-")[0]);
            }

            public int getMonth() {
                return Integer.parseInt(time.split("-")[1]);
            }

            public int getDay() {
                return Integer.parseInt(time.split("-")[2]);
            }
        }
    }
}
