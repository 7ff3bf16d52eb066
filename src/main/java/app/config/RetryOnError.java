/*
 * Decides, for each error from a failing observable, whether to try again. Host lookup and
 * connection failures end the chain at once. Any other error is retried after a 3 second timer, up
 * to AppConstants.MAX_RETRY_COUNT times. As a Func1 over the error stream it fits RxJava's
 * retryWhen: an emitted timer value causes a resubscribe, and an error ends the chain.
 */
package app.config;

import rx.functions.Func1;
import rx.Observable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

/**
 * 通用错误重试逻辑处理
 */
public class RetryOnError implements
        Func1<Observable<? extends Throwable>, Observable<?>> {

    private int retryCount;

    public Observable<?> applyRetry(Observable<? extends Throwable> observable) {
        return observable
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    public Observable<?> delayRetry(
                            Throwable throwable) {
                        if (throwable instanceof UnknownHostException) {
                            return Observable.error(throwable);
                        } else if (throwable instanceof ConnectException) {
                            return Observable.error(throwable);
                        } else {
                            // Pre-increment: with a limit of 3, the first to third errors each
                            // wait 3 seconds and the fourth is passed on as an error.
                            return ++retryCount <= AppConstants.MAX_RETRY_COUNT ? Observable.timer(3L,
                                    TimeUnit.SECONDS)
                                    : Observable.error(throwable);
                        }
                    }

                    @Override
                    public Observable<?> call(
                            Throwable throwable) {
                        return delayRetry(throwable);
                    }
                });
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return applyRetry(observable);
    }
}
