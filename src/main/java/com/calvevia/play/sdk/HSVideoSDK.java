/*
 * Initialization entry that only writes the app's package name to the debug log.
 */
package com.calvevia.play.sdk;

import android.content.Context;

import timber.log.Timber;

/**
 * 火山引擎点播（HS 播放列表）的初始化入口。本构建不带该播放内核，只记日志。
 */
public class HSVideoSDK {

    public static void init(Context context) {
        Timber.d("HSVideoSDK init %s", context.getPackageName());
    }
}
