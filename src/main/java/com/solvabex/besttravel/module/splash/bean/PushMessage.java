/*
 * Data holder for a pushed message. push_code takes one of the CODE values, item_id points at the
 * related item, and badge holds a count; toString prints only the first two.
 */
package com.solvabex.besttravel.module.splash.bean;

/**
 * 推送过来的消息
 */
public class PushMessage {

    /**
     * 推送类型
     */

    public int push_code;
    public int item_id;
    public int badge;


    /**
     * Codes are grouped by hundreds: 1xx are user roles, 2xx are review results, 3xx are message
     * kinds, and 4xx are product categories.
     */
    public static class CODE {
        public static final int OWNER = 101;//车主
        public static final int USER = 102;//用户

        public static final int OWNER_CHECK = 201;//车主审核
        public static final int PRODUCT_CHECK = 202;//产品审核

        public static final int SYSTEM_MESSAGE = 301;//系统信息
        public static final int COMMON_MESSAGE = 302;//通用信息

        public static final int ATTRACTIONS = 401;//景点
        public static final int FOOD_AND_PLAY = 402;//吃喝玩乐
        public static final int HOUSE = 403;//房屋
        public static final int MANAGER = 404;//管家


        public static final int CAR = 405;//汽车
        public static final int THEME = 406;//主题产品
    }


    @Override
    public String toString() {
        return "push_code:" + push_code + "-item_id:" + item_id;
    }
}
