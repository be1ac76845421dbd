/*
 * Keeps the channel passed to initBDSDK in a static field and appends it to every later log line.
 * Each method here only writes a debug log through Timber and sends nothing anywhere.
 */
package com.calvevia.play.sdk;

import android.content.Context;

import timber.log.Timber;

/**
 * 巨量引擎转化上报（AppLog 的 onEventV3 / onEventRegister）。本构建不带该 SDK，事件只记日志。
 */
public class ConvertSDK {

    /**
     * Stays null until initBDSDK runs, so earlier events log channel=null.
     */
    private static String channel;

    public static void initBDSDK(Context context, String channelName) {
        channel = channelName;
        Timber.d("ConvertSDK init channel=%s", channelName);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Timber.d("ConvertSDK register method=%s success=%s channel=%s", method, isSuccess, channel);
    }

    public static void onEventV3(String event, String params) {
        Timber.d("ConvertSDK event=%s params=%s channel=%s", event, params, channel);
    }
}
