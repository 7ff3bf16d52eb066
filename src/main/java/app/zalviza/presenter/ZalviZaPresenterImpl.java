/*
 * Sends a personal tags request built from the common parameters plus an update_time timestamp. It
 * uses an RxJava pipeline: the call runs on the IO scheduler and is retried according to
 * RetryOnError, showLoading runs on the main thread at subscribe time, and callbacks arrive on the
 * main thread. The Subscription is kept so that unsubscribe can stop the request and its retries.
 */
package app.zalviza.presenter;

import api.ResultCode;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;

import app.config.RetryOnError;

import rx.functions.Action0;

import api.CommonParams;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

import api.ApiService;
import app.http.RetrofitProvider;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ZalviZaPresenterImpl implements app.zalviza.contract.ZalviZaContract.Presenter {

    private app.zalviza.contract.ZalviZaContract.View2 view;
    /**
     * Each call to saveLabels overwrites this field, so unsubscribe stops only the most recent
     * request.
     */
    private Subscription subscription;

    public ZalviZaPresenterImpl(app.zalviza.contract.ZalviZaContract.View2 view) {
        this.view = view;
    }

    @Override
    public void saveLabels() {
        Map<String, String> params = CommonParams.getCommonParams();
        // If getCommonParams returns null, no request is made and showLoading is never called.
        if (params != null) {
            // The current time in milliseconds is added as a string to the map that
            // getCommonParams returned.
            params.put("update_time",""+ System.currentTimeMillis());
            // The first subscribeOn puts the network call on IO. The second one makes
            // doOnSubscribe, and so showLoading, run on the main thread.
            subscription = RetrofitProvider.gsonRetrofit.create(ApiService.class).getPersonalTags(params)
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
                            // Errors that retryWhen gives up on reach the view here; hideLoading
                            // is not called on this path.
                            view.onError(e);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The cast assumes getPersonalLabels emits ZalviZaModelImpl.
                            // hideLoading runs before the status check, so the view is told
                            // even on a non-200 response.
                            ZalviZaModelImpl model = (ZalviZaModelImpl) o;
                            view.hideLoading();
                            if (model != null && model.getStatus() == ResultCode.SUCCESS_CODE) {
                                view.onSuccess(model);
                            }
                        }
                    });
        }

    }

    @Override
    public void unsubscribe() {
        // Does nothing before any request has been made, or when saveLabels returned early because
        // the parameters were null.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
