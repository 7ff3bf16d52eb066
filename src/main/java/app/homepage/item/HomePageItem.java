/*
 * One row of the home list. It holds its view type, a position, and either an index entry or the
 * recommended-city block. The constructor's type and position are also stored in a one-entry
 * sparse array. getPositionForType therefore returns that position for the same type and 0 for any
 * other type.
 */
package app.homepage.item;

import android.util.SparseIntArray;

import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

/**
 * 首页实体类封装
 */
public class HomePageItem {

    //首页频道数据--对应数据list
    public static final int TYPE_INDEX = 0;
    //推荐城市--对应数据list
    public static final int TYPE_RECOMMEND_CITY = 1;
    /**
     * Types from 2 upward go to the index entries that follow the first entry and the optional
     * city row.
     */
    public static final int TYPE_RESERVED = 2;

    private HomePagerModel.DataBean.IndexListBean indexItem;

    private HomePagerModel.DataBean.RecommendCityBean recommendCity;

    private  int position = -1;

    private int viewType = -1;

    private final SparseIntArray positionByType = new SparseIntArray(1);

    public HomePageItem(int type, int position) {
        this.viewType = type;
        this.position = position;
        positionByType.append(type, position);
    }

    public int getViewType() {
        return viewType;
    }

    public int getPositionForType(int type) {
        return positionByType.get(type);
    }

    public void setIndexItem(HomePagerModel.DataBean.IndexListBean indexItem) {
        this.indexItem = indexItem;
    }

    public void setRecommendCity(HomePagerModel.DataBean.RecommendCityBean recommendCity) {
        this.recommendCity = recommendCity;
    }

    public HomePagerModel.DataBean.IndexListBean getIndexItem() {
        return indexItem;
    }

    public HomePagerModel.DataBean.RecommendCityBean getRecommendCity() {
        return recommendCity;
    }
}
