// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the personalised
// recommendation switch. It takes effect only while the SDK is started; the answer comes on the main
// looper.
package com.bytedance.sdk.djx;

import android.os.Handler;
import android.os.Looper;

public final class DJXUpdate {
    private static boolean personalRec = true;

    private DJXUpdate() {
    }

    public static void setPersonalRec(boolean enable, IDJXRecSwitchCallback callback) {
        boolean started = DJXSdk.service() != null;
        if (started) personalRec = enable;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onResult(started, started ? 0 : -1, started ? "success" : "SDK未启动"));
        }
    }

    public static boolean getPersonRec() {
        return personalRec;
    }
}
