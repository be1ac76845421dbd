/*
 * Call order: onStart, then onSuccess per item, then onComplete or onError.
 */
package com.zh.base.net;

/**
 * BaseRepository.execute 的回调，均在主线程。
 */
public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T data);

    void onError(Throwable e);

    void onComplete();
}
