/*
 * Loads city tags and the country list through Retrofit with RxJava. Both requests follow the same
 * pipeline: the call runs on the IO scheduler and is retried according to RetryOnError.
 * showLoading runs on the main thread when the request is subscribed, and results are delivered on
 * the main thread. Only responses whose status equals ResultCode.SUCCESS_CODE reach the view;
 * errors passed on by retryWhen go to view.onError. No Subscription is kept, so these requests
 * cannot be stopped from here.
 */
package app.citylabel.presenter;

import api.ResultCode;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.cityLabel.model.CityLabelModelImpl;

import app.config.RetryOnError;

import rx.functions.Action0;

import rx.Subscriber;

import api.ApiService;
import api.CommonParams;
import app.http.RetrofitProvider;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class CityLabelPresenterImpl implements app.citylabel.contract.CityLabelContract.Presenter {

    private app.citylabel.contract.CityLabelContract.View2 view;

    public CityLabelPresenterImpl(app.citylabel.contract.CityLabelContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadCityLabels() {
        // The first subscribeOn, nearest the source, decides where the network call runs. The
        // later subscribeOn(mainThread) decides where doOnSubscribe fires, which keeps showLoading
        // on the UI thread.
        RetrofitProvider.gsonRetrofit.create(ApiService.class).getCityTags(CommonParams.getCommonParams())
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryOnError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This method never calls onLoadComplete, unlike loadCityLibs.
                        view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Reached when retryWhen stops retrying and forwards the error.
                        view.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A raw Subscriber is used, so the cast relies on getCityTags emitting
                        // CityLabelModelImpl. A response with any other status calls no view
                        // method.
                        CityLabelModelImpl model = (CityLabelModelImpl) o;
                        if (model != null && model.getStatus() == ResultCode.SUCCESS_CODE) {
                            view.showCityLabel(model);
                        }
                    }
                });
    }

    @Override
    public void loadCityLibs() {
        RetrofitProvider.gsonRetrofit.create(ApiService.class).getCountries(CommonParams.getCommonParams())
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryOnError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        CityLabelModelImpl.CityLibs model = (CityLabelModelImpl.CityLibs) o;
                        // Called before the status check, so the view hears that loading finished
                        // even when the status is not a success.
                        view.onLoadComplete();
                        if (model != null && model.getStatus() == ResultCode.SUCCESS_CODE) {
                            view.showCityLibs(model);
                        }
                    }
                });
    }
}
