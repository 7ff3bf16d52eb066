/*
 * Gson builds this read-only tree by setting the private fields through reflection, matching each
 * field name to a JSON key, and the getters only hand the values back. DataBean groups the five
 * home page sections. Three of them are lists and two are single objects, so the JSON must use the
 * same shapes or parsing fails. Absent keys stay null, or 0 for status.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel;

import java.util.ArrayList;

/**
 * 首页数据 (index.php?m=Api&c=index&a=getIndexData), parsed by Retrofit's Gson converter.
 */
public class HomePagerModel {

    /**
     * Read as an int; a reply without status leaves it at 0.
     */
    private int status;
    /**
     * Null when the reply has no data, so check it before reading any section.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Each section is null, not empty, when its key is missing.
     */
    public static class DataBean {
        //头部广告
        private ArrayList<BannerListBean> bannerList;
        //服务按钮
        private ArrayList<ButtonListBean> buttonList;
        //推荐店主
        private RecommendListBean recommendList;
        //首页主题
        private ArrayList<IndexListBean> indexList;
        //推荐城市
        private RecommendCityBean recommendCity;

        public ArrayList<BannerListBean> getBannerList() {
            return bannerList;
        }

        public ArrayList<ButtonListBean> getButtonList() {
            return buttonList;
        }

        public RecommendListBean getRecommendList() {
            return recommendList;
        }

        public ArrayList<IndexListBean> getIndexList() {
            return indexList;
        }

        public RecommendCityBean getRecommendCity() {
            return recommendCity;
        }

        /**
         * All three fields are strings, so numeric values in the reply are kept as text.
         */
        public static class BannerListBean {
            private String type;
            private String img;
            /**
             * The snake_case name must match the JSON key exactly; renaming the field to camelCase
             * would leave it null.
             */
            private String item_id;

            public String getType() {
                return type;
            }

            public String getImg() {
                return img;
            }

            public String getItem_id() {
                return item_id;
            }
        }

        public static class ButtonListBean {
            private String name;
            private String icon;
            /**
             * link_type is kept as raw text and follows the same naming rule as item_id.
             */
            private String link_type;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getLink_type() {
                return link_type;
            }
        }

        /**
         * A single object holding a title and the owner list, not an array like bannerList; a JSON
         * array here makes Gson throw.
         */
        public static class RecommendListBean {
            private String title;
            private ArrayList<OwnerListBean> ownerList;

            public String getTitle() {
                return title;
            }

            public ArrayList<OwnerListBean> getOwnerList() {
                return ownerList;
            }

            public static class OwnerListBean {
                private String recommend_id;
                private String owner_id;
                private String name;
                private String desc;
                /**
                 * tags is one string, not a list; any splitting is left to the reader.
                 */
                private String tags;
                private String background_pic;

                public String getRecommend_id() {
                    return recommend_id;
                }

                public String getOwner_id() {
                    return owner_id;
                }

                public String getName() {
                    return name;
                }

                public String getDesc() {
                    return desc;
                }

                public String getTags() {
                    return tags;
                }

                public String getBackground_pic() {
                    return background_pic;
                }
            }
        }

        /**
         * Each of the three pictures comes as a pair: the picture field and its matching _id
         * field.
         */
        public static class IndexListBean {
            private String id;
            private String title;
            private String pic_big;
            private String pic_big_id;
            private String pic_s1;
            private String pic_s1_id;
            private String pic_s2;
            private String pic_s2_id;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_big() {
                return pic_big;
            }

            public String getPic_big_id() {
                return pic_big_id;
            }

            public String getPic_s1() {
                return pic_s1;
            }

            public String getPic_s1_id() {
                return pic_s1_id;
            }

            public String getPic_s2() {
                return pic_s2;
            }

            public String getPic_s2_id() {
                return pic_s2_id;
            }
        }

        /**
         * Like RecommendListBean, this is a single object: InfoBean holds the section title and
         * list holds the cities.
         */
        public static class RecommendCityBean {
            private InfoBean info;
            private ArrayList<ListBean> list;

            public InfoBean getInfo() {
                return info;
            }

            public ArrayList<ListBean> getList() {
                return list;
            }

            /**
             * Wraps only the title, so the JSON nests it one level down as info.title.
             */
            public static class InfoBean {
                private String title;

                public String getTitle() {
                    return title;
                }
            }

            /**
             * Each city entry has just an id and an icon.
             */
            public static class ListBean {
                private String id;
                private String icon;

                public String getId() {
                    return id;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
