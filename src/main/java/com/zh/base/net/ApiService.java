package com.zh.base.net;

/**
 * Retrofit 接口的标记，RetrofitManager.createService 创建其实现。
 */
public interface ApiService {
}
