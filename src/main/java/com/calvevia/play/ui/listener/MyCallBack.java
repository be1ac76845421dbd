package com.calvevia.play.ui.listener;

/**
 * Delivers a typed result object together with the key string it belongs to.
 */
public interface MyCallBack<T> {
    void onCallBack(String key, T object);
}
