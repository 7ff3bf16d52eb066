/*
 * Models the home page response, which xUtils parses with GsonResponseParser as named in the
 * HttpResponse annotation. Data groups the themes, menu buttons, banners and recommended cities.
 * getHomePageDataList merges the themes and the city block into one list of TypeBean, so both
 * kinds can appear in a single feed.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import java.util.ArrayList;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.image.ImageOptions;

/**
 * 首页 数据
 */
@HttpResponse(parser = GsonResponseParser.class)
public class HomePageBean extends CommonBean {

    public Data data;

    public class Data {

        //首页主题
        public ArrayList<HomePageTheme> indexList;

        //主菜单
        public ArrayList<SubTheme> buttonList;

        //头部广告
        public ArrayList<Banner> bannerList;

        //推荐城市
        public RecommendCity recommendCity;

        /**
         * Cached result list reused by every call of getHomePageDataList.
         */
        private ArrayList<TypeBean> mHomePageDataList;

        // 主题列表，推荐城市插在第二位
        public ArrayList<TypeBean> getHomePageDataList() {
            // The same list object is cleared and refilled on each call, so a list returned
            // earlier changes when the method runs again.
            if (mHomePageDataList == null) {
                mHomePageDataList = new ArrayList<>();
            } else {
                mHomePageDataList.clear();
            }
            if (indexList != null && !indexList.isEmpty()) {
                mHomePageDataList.addAll(indexList);
            }
            // The cities block is added only when it holds at least one city.
            if (recommendCity != null && recommendCity.list != null && !recommendCity.list.isEmpty()) {
                // Index 1 puts the cities right after the first theme: themes A, B, C become A,
                // cities, B, C, and a single theme A becomes A, cities.
                if (mHomePageDataList.size() > 0) {
                    mHomePageDataList.add(1, recommendCity);
                } else {
                    // With no themes, the cities block is the only entry.
                    mHomePageDataList.add(recommendCity);
                }
            }
            return mHomePageDataList;
        }

        /**
         * 首页 中间 主题
         */
        public class HomePageTheme extends TypeBean {
            public String pic_s2_id;
            public String pic_s2;
            public String pic_s1_id;
            public String pic_s1;
            public String pic_big_id;
            public String pic_big;
            public String pic_title;
            public String title;
            public String sub_title;
            public String id;

        }


        /**
         * 首页 中间 主菜单
         */
        public class SubTheme {
            /**
             * Menu kind codes, spaced by ten from 10 to 60.
             */
            public static final int MANAGER = 10;
            public static final int ACCOMMODATION = 20;
            public static final int CAR = 30;
            public static final int SCENIC_SPOTS = 40;
            public static final int PLAY = 50;
            public static final int FOOD = 60;

            public String name;
            public String icon;
            public String desc;
            public int link_type;
            public String item_id;
            public String button_id;
        }

        /**
         * 首页 banner广告页
         */
        public class Banner {
            public String id;
            public int type;
            public String img;
            public String item_id;
            public String title;

            /**
             * Transient keeps this out of Java serialization and, by Gson's default, out of
             * parsing, so it stays null until setImageOptions is called.
             */
            private transient ImageOptions imageOptions;

            public ImageOptions getImageOptions() {
                return imageOptions;
            }

            public void setImageOptions(ImageOptions imageOptions) {
                this.imageOptions = imageOptions;
            }
        }

        /**
         * 推荐目的地
         */
        public class RecommendCity extends TypeBean {
            public Info info;

            /**
             * Cities shown in the block; a null or empty list keeps the block out of
             * getHomePageDataList.
             */
            public ArrayList<City> list;


            /**
             * 目的地列表
             */
            public class City {
                public String id;
                public String title;
                public String icon;
                public String description;
            }

            /**
             * 目的地信息
             */
            public class Info {
                public String title_img;
                public String title_s;
                public String title;
            }
        }
    }
}
