/*
 * Loads the home page through the ApiService index request, with errors retried through
 * RetryOnError. The response becomes a HomePageData with row items, and its parts go to the
 * HomePageView on the main thread, while final errors go to view.onError. buildItems puts the
 * first index entry first, then the recommended-city row when its list is non-empty. Each further
 * index entry follows with its own increasing view type.
 */
package app.homepage.presenter;

import app.homepage.data.HomePageData;
import app.homepage.item.HomePageItem;
import app.homepage.view.HomePageView;
import app.util.TraceLogger;
import app.http.RetrofitProvider;
import app.config.RetryOnError;

import api.ApiService;
import api.CommonParams;
import api.ResultCode;

import com.solvabex.besttravel.module.tabmodule.homepage.model.dataModel.HomePagerModel;

import rx.functions.Func1;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import rx.Subscriber;

import java.util.ArrayList;

public class HomePagePresenter implements HomePagerPresenter {

    private HomePageView view;

    public HomePagePresenter(HomePageView view) {
        this.view = view;
    }

    /**
     * Called only when model.getData() is non-null. Example: three index entries plus a non-empty
     * city list give types 0, 1, 2, 3. Without the city list, the same entries give 0, 1, 2.
     */
    private ArrayList<HomePageItem> buildItems(HomePagerModel model) {
        final ArrayList<HomePageItem> data = new ArrayList<>();
        final int positionStart, TYPE_RECOMMEND_CITY_STYAT;
        final HomePagerModel.DataBean modelData = model.getData();
        final HomePagerModel.DataBean.RecommendCityBean recommendCity = modelData.getRecommendCity();//推荐 城市
        ArrayList<HomePagerModel.DataBean.RecommendCityBean.ListBean> listData = null;
        if (recommendCity != null) {
            listData = recommendCity.getList();
        }
        final ArrayList<HomePagerModel.DataBean.IndexListBean> index = modelData.getIndexList();
        boolean hasCity = false;
        if (index != null && !index.isEmpty()) {
            final int count = index.size();
            positionStart = 0;//数组启示index

            HomePageItem indexItem = new HomePageItem(HomePageItem.TYPE_INDEX, 0);
            //推荐 位置
            TYPE_RECOMMEND_CITY_STYAT = 1;
            indexItem.setIndexItem(index.get(positionStart));
            data.add(indexItem);
            if (listData != null && !listData.isEmpty()) {
                hasCity = true;
                HomePageItem cityItem = new HomePageItem(HomePageItem.TYPE_RECOMMEND_CITY, TYPE_RECOMMEND_CITY_STYAT);//推荐 城市
                cityItem.setRecommendCity(modelData.getRecommendCity());
                data.add(cityItem);
            }
            // every further index entry gets its own view type, counting on after the first rows
            for (int i = positionStart + 1, size = count, viewOffset = hasCity ? HomePageItem.TYPE_RESERVED : TYPE_RECOMMEND_CITY_STYAT; i < size; i++, viewOffset++) {
                // Each later index item records position 0 for its type.
                HomePageItem item = new HomePageItem(viewOffset, 0);
                item.setIndexItem(index.get(i));
                data.add(item);
            }
        } else {
            // With no index entries, the result is just the city row when its list is non-empty,
            // and an empty list otherwise.
            if (listData != null && !listData.isEmpty()) {
                HomePageItem cityItem = new HomePageItem(HomePageItem.TYPE_RECOMMEND_CITY, 1);//推荐 城市
                cityItem.setRecommendCity(modelData.getRecommendCity());
                data.add(cityItem);
            }
        }

        return data;
    }

    @Override
    public void loadHomePage() {
        // In RxJava the subscribeOn nearest the source decides where the request is subscribed,
        // here the io scheduler. map therefore runs off the main thread, and observeOn moves only
        // the Subscriber callbacks to the main thread.
        RetrofitProvider.gsonRetrofit.create(ApiService.class)
                .getIndexData(CommonParams.getCommonParams())
                .subscribeOn(
                        Schedulers.io()
                )
                .retryWhen(new RetryOnError())
                .map(new Func1() {
                    // The raw Func1 receives each response in call, which casts it to
                    // HomePagerModel before this builds the HomePageData.
                    public HomePageData toHomePageData(HomePagerModel model) {
                        final HomePageData homePageData = new HomePageData();
                        homePageData.setModel(model);
                        if (model.getData() != null) {
                            homePageData.setItems(buildItems(model));
                        }
                        return homePageData;
                    }

                    @Override
                    public Object call(Object o) {
                        return toHomePageData((HomePagerModel) o);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        TraceLogger.logInfo("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleHomePage((HomePageData) o);
                    }


                    // showHomePage runs for each non-null model, whatever its status. The section
                    // lists follow only when ResultCode.isSuccess accepts the status, and
                    // showIndexList receives the items built in map.
                    public void handleHomePage(HomePageData homePageData) {
                        if (homePageData != null) {
                            final HomePagerModel model = homePageData.getModel();
                            if (model != null) {
                                view.showHomePage(model);
                                if (ResultCode.isSuccess(model.getStatus())) {
                                    HomePagerModel.DataBean data = model.getData();
                                    view.showBannerList(data.getBannerList());
                                    view.showButtonList(data.getButtonList());
                                    view.showRecommendList(data.getRecommendList());
                                    view.showIndexList(homePageData.getItems());
                                }
                            }
                        }
                    }
                });
    }
}
