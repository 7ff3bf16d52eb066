/*
 * Serializable response bean holding the editable fields of a service listing. It has strings for
 * scores, prices, times and texts, an int language, and lists of pictures, videos and voice clips.
 * It also has intro sections with image sizes and a PriceList that groups three lists of time and
 * price pairs.
 */
package com.solvabex.besttravel.module.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = GsonResponseParser.class)
public class KeeperEditDetail extends CommonBean implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String id;
        public String uid;
        public String title;
        public String address;
        public String service_time;// 服务时间
        public String service_score;// 服务态度评分
        public String profession_score;// 专业度评分
        public String journey_score;// 路线丰富度评分
        public String scores;// 个人评分
        public String city_name;// 所在城市
        public String head_pic;
        /**
         * The only int field in Data; the scores and prices around it are strings.
         */
        public int language;// 语言能力
        public String service_intro;
        public String service_num;
        public String service_type;// 服务类型
        public String price_in;
        public String price_out;
        public String price;
        public String add_time;
        public String attentions;
        public String comment_num;
        /**
         * The three media lists start empty when Data is built through its constructor, while
         * priceList and introList have no initializer and start as null.
         */
        public List<PicList> picList = new ArrayList<>();
        public List<VideoList> videoList = new ArrayList<>();
        public List<VoiceList> voiceList = new ArrayList<>();
        public PriceList priceList;
        public List<IntroList> introList;

        /**
         * OrderDay and PrePayment each hold time and price strings, and Special adds a type
         * string.
         */
        public class PriceList implements Serializable {
            public List<OrderDay> orderDay;
            public List<PrePayment> prePayment;
            public List<Special> special;
        }

        public class IntroList implements Serializable {
            public String id;
            public String intro;
            public String pic_url;
            public String fid;
            /**
             * Image width and height arrive as strings and must be parsed before any layout math.
             */
            public String img_width;
            public String img_height;
        }

        public class OrderDay implements Serializable {
            public String time;
            public String price;
        }

        public class PrePayment implements Serializable {
            public String time;
            public String price;
        }

        public class Special implements Serializable {
            public String time;
            public String price;
            public String type;
        }

        public class PicList implements Serializable {
            public String fid;
            public String pic_url;
            public String pic_s_url;
            /**
             * Unlike the PicList in HomeMgnDetaillBean, this one also has fid_s.
             */
            public String fid_s;
        }

        public class VideoList implements Serializable {
            public String id;
            public String path;

            public String image;
        }

        public class VoiceList implements Serializable {
            public String id;
            public String path;

            public String image;
        }
    }
}
