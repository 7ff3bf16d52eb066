/*
 * Requests profession tags and passes a successful result to the view. update() adds the current
 * time as update_time to the common params. It fetches on the io scheduler, with RetryOnError
 * deciding through retryWhen whether a failed request is subscribed again. It shows loading when
 * subscribed and delivers on the main thread. onNext hides loading and shows the model only when
 * its status equals the success code, and errors are printed and passed to view.onError.
 */
package app.presenter.profession;

import api.ResultCode;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;

import app.config.RetryOnError;

import api.CommonParams;

import api.ApiService;

import app.http.RetrofitProvider;

import app.contract.profession.ProfessionContract;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action0;

import rx.Subscriber;

import java.util.Map;

public class ProfessionPresenterImpl implements ProfessionContract.ProfessionPresenter{
    private ProfessionContract.ProfessionView view;
    public ProfessionPresenterImpl(ProfessionContract.ProfessionView view) {
        this.view=view;
    }
    
    @Override
    public void update() {
        //获得公用参数
        Map<String,String> commonParams=CommonParams.getCommonParams();
        //设置当前更新时间戳
        if (commonParams!=null){
            // update_time is the current time in milliseconds since the epoch, written as a
            // decimal string.
            commonParams.put("update_time",""+System.currentTimeMillis());
            RetrofitProvider.gsonRetrofit.create(ApiService.class)
                    .getProfessionTags(commonParams)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new RetryOnError())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // The subscribeOn(mainThread) that follows makes this loading call run
                            // on the main thread.
                            view.showLoading();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BelnoFenModelImpl>() {
                        @Override
                        public void onCompleted() {
                            
                        }
    
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            view.onError(e);
                        }
    
                        @Override
                        public void onNext(BelnoFenModelImpl model) {
                            // Loading is hidden before the status check, so a non-success response
                            // hides it and shows no profession.
                            view.hideLoading();
                            //请求成功
                            if (model!=null&&model.getStatus() == ResultCode.SUCCESS_CODE){
                                view.showProfession(model);
                            }
                        }
                    });
            
        }
    }
    
}
