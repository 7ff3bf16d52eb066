/*
 * Describes the detail payload for one food venue. Data holds identity, phone, country and split
 * address lines, coordinates, opening time, description, header image, a collection flag,
 * environment, flavor and service scores beside an overall score, picture URLs and the venue's
 * reviews. Names and types match EntertainmentData field for field, so keep the two in step when
 * editing either.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class FoodData extends CommonBean {

    /**
     * Fixed identifier string for this type, distinct from EntertainmentData.KEY.
     */
    public static final String KEY = "FoodData";

    public Data data;

    public class Data {


        public String        id;
        public String        name;
        public String        price;
        public String        dish_tags;
        public String        tel;
        public String        country;
        public String        address_1;
        public String        address_2;
        public String        lat;
        public String        lng;
        public String        opentime;
        public String        description;
        public String        head_img;
        /**
         * isCollect is a String rather than a boolean, so any test of it is a string comparison.
         */
        public String        isCollect;
        public String        type;
        public String        shop_subname;
        public String        env_score;
        public String        flavor_score;
        public String        service_score;
        public String        score;
        /**
         * Both lists are null until the parser sets them, so check for null before iterating.
         */
        public ArrayList<String> pic_url;
        public List<CommentList> commentList;
        public String            address;
        public String            s_type;

    }

    /**
     * Review entry nested in Data.commentList; anonymous, score and price are text like the rest
     * of the fields.
     */
    public class CommentList {


        public String        id;
        public String        comment;
        public String        price;
        public String        anonymous;
        public ArrayList<String> pic_path;
        public String            create_time;
        public String            score;
        public String            uid;
        public String            user_name;
    }

}
