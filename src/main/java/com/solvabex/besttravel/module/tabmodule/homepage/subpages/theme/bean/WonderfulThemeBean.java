/*
 * Maps a response parsed with GsonResponseParser whose data is a list of themes, each holding an
 * id, title, sub_title, small_title, address and header picture, all as strings.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class WonderfulThemeBean extends CommonBean {

    public ArrayList<WonderfulTheme> data;

    public class WonderfulTheme {

        public String addr;

        public String head_pic;

        public String id;

        public String small_title;

        public String sub_title;

        public String title;
    }
}
