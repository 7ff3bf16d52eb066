/*
 * Response bean for one page of place rows plus suggested items, which xUtils turns into this type
 * through GsonResponseParser, named in the HttpResponse annotation. The rows sit in data.data and
 * the suggestions in data.suggest; the row and suggestion classes have getters and no setters, so
 * their fields are filled only by the parser.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 景点/美食/娱乐列表页 (Search place_page / relax_page): one page of rows plus the suggested items.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class MessageBrowseData extends CommonBean {

    /**
     * Wrapper object whose own list is also named data, so a caller reaches the rows as
     * result.data.data.
     */
    public Data data;

    public static class Data {
        public List<Datas> data;
        /**
         * Suggested items carry only an id, a name and a picture, not the score, price, address or
         * distance of a row.
         */
        public List<Suggest> suggest;

        public static class Datas {
            private String id;
            private String name;
            /**
             * Score, price and distance are held as Strings, so any sorting or arithmetic on them
             * must parse them first.
             */
            private String score;
            private String price;
            private String address;
            private String picture;
            private String distance;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getScore() {
                return score;
            }

            public String getPrice() {
                return price;
            }

            public String getAddress() {
                return address;
            }

            public String getPicture() {
                return picture;
            }

            public String getDistance() {
                return distance;
            }
        }

        public static class Suggest {
            private String id;
            private String name;
            private String picture;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
