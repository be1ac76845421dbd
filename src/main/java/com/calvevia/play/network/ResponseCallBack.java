package com.calvevia.play.network;

/**
 * OkHttpManager 的回调，均在主线程。requestCode 原样带回请求时给的值。
 * onSucceed：code 为 200，data 为信封里的 data（字符串原文，其它为 JSON 文本）；
 * onFail：服务器拒绝（code 非 200），msg 为服务器的提示；
 * onError：网络或解析失败。
 */
public interface ResponseCallBack {
    void onSucceed(String data, int requestCode);

    void onFail(int requestCode, String msg);

    void onError(int requestCode, String msg);
}
