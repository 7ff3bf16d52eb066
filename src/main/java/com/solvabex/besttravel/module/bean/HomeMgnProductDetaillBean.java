/*
 * Response bean without the @HttpResponse parser annotation that the others carry. Its VideoList
 * has no fields, and its voice and picture lists hold plain strings.
 */
package com.solvabex.besttravel.module.bean;

import java.util.ArrayList;

public class HomeMgnProductDetaillBean extends CommonBean {

    public Data data;

    public class Data {
        public String title;
        public String uid;
        public ArrayList<String> collectList;
        public String collectNum;
        public ArrayList<VideoList> videoList;
        public ArrayList<String> voiceList;
        public ArrayList<String> picList;
    }

    public class VideoList {
    }

}
