/*
 * Subscribes the given Observable with its work on an io thread and its signals moved to the
 * Android main thread, and forwards each signal to the matching RequestCallback method. Subclasses
 * call execute once for each request.
 */
package com.zh.base.net;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果回到主线程交给 RequestCallback。
 */
public class BaseRepository {

    protected <T> void execute(Observable<T> observable, RequestCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(T data) {
                        // Called once per emitted item; a single-response request gives one
                        // onSuccess before onComplete.
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava ends a stream with either onError or onComplete, never both, so
                        // callback.onComplete does not run after a failure.
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }
}
