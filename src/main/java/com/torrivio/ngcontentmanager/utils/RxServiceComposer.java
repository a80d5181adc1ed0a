/*
 * Builds reusable Observable transformers for API calls. The IO transformer moves subscription
 * onto the provider's io scheduler and then applies the error transformer. The error transformer
 * passes every failure downstream unchanged.
 */
package com.torrivio.ngcontentmanager.utils;

import com.torrivio.ngcontentmanager.utils.schedulers.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import retrofit2.HttpException;

public class RxServiceComposer {

    //error handler transformer
    public <T> ObservableTransformer<T, T> apiErrorTransformer() {
        // Any error is re-emitted as the same throwable, so subscribers still see the original
        // HttpException or other error.
        return observable -> observable.onErrorResumeNext(e -> {
            if (e instanceof HttpException) {
                HttpException error = (HttpException) e;
                error.code();
            }
            return Observable.error(e);
        });
    }

    //io scheduler transformer
    public <T> ObservableTransformer<T, T> apiRequestTransformerIO() {
        // subscribeOn places the upstream work on io, whatever thread subscribes.
        return observable -> observable
                .subscribeOn(SchedulerProvider.getInstance().io())
                .compose(apiErrorTransformer());
    }
}
