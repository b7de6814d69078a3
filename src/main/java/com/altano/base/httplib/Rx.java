/*
 * Applies threading to RxJava streams: work subscribes on a scheduler that wraps the executor from
 * RetrofitManager's builder. req delivers results on the Android main thread, while reqInBack
 * keeps them on that executor.
 */
package com.altano.base.httplib;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class Rx {

    public static <T> Observable<T> req(Observable<T> observable) {
        return observable.subscribeOn(createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T, R> Observable<R> req(Observable<T> observable, Function<T, R> function) {
        return observable.subscribeOn(createIOScheduler())
                .observeOn(createIOScheduler())
                .map(function)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> reqInBack(Observable<T> observable) {
        return observable.subscribeOn(createIOScheduler())
                .observeOn(createIOScheduler());
    }

    public static <T, R> Flowable<R> req(Flowable<T> flowable, Function<T, R> function) {
        return flowable.subscribeOn(createIOScheduler())
                .observeOn(createIOScheduler())
                .map(function)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Flowable<T> reqInBack(Flowable<T> flowable) {
        return flowable.subscribeOn(createIOScheduler())
                .observeOn(createIOScheduler());
    }

    /**
     * Wraps the same executor in a new Scheduler on each call; a null builder or a null executor
     * fails here.
     */
    public static Scheduler createIOScheduler(){
        return Schedulers.from(RetrofitManager.getRetrofitBuilder().getExecutor());
    }
}
