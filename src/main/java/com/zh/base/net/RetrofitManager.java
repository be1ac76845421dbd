/*
 * Builds a single Retrofit on the first getInstance call and hands out service proxies from it.
 * Double-checked locking on the volatile field makes every thread share that one object. The
 * client has 15s connect and 30s read timeouts, fastjson converts bodies, and the RxJava 3 adapter
 * lets service methods return Observables.
 */
package com.zh.base.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.calvevia.play.config.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Retrofit 单例，与 OkHttpManager 使用同一个接口地址（Config.getOpenNewApi()），fastjson 解析，返回 Observable。
 */
public class RetrofitManager {

    private static volatile RetrofitManager instance;
    private final Retrofit retrofit;

    private RetrofitManager() {
        String baseUrl = Config.getOpenNewApi();
        // Retrofit rejects a base URL whose path does not end in '/', so one is added here.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
