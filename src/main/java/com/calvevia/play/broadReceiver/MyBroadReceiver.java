/*
 * Global receiver that only reads the action of each incoming intent and logs it at debug level
 * through Timber; it does nothing else with the broadcast.
 */
package com.calvevia.play.broadReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * 全局广播接受者
 */
public class MyBroadReceiver extends BroadcastReceiver {

    private final String TAG="MyBroadReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        // 全局监听的广播的action
        String action = intent.getAction();
        Timber.d("action = "+action);
    }
}
