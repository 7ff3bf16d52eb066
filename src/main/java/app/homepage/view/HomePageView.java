/*
 * Callbacks the home presenter makes on the main thread: the whole model first, then the banner,
 * button, recommend and index row sections when the status is successful. Errors arrive through
 * the inherited onError.
 */
package app.homepage.view;

import app.homepage.item.HomePageItem;

import com.solvabex.besttravel.common.interfaces.NetExceptionCallBack;
import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import java.util.ArrayList;

public interface HomePageView extends NetExceptionCallBack {

    void showHomePage(HomePagerModel model);

    void showBannerList(ArrayList<HomePagerModel.DataBean.BannerListBean> list);

    void showButtonList(ArrayList<HomePagerModel.DataBean.ButtonListBean> list);

    void showRecommendList(HomePagerModel.DataBean.RecommendListBean recommendHotest);

    void showIndexList(ArrayList<HomePageItem> list);
}
