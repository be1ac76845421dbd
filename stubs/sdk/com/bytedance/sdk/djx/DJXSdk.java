// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): init/start and the service.
// start() succeeds (on the main looper) once init was given an app id; until then service() is null.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.djx.impl.DJXServiceImpl;

public final class DJXSdk {
    private static boolean initialised;
    private static String appId;
    private static IDJXService service;

    private DJXSdk() {
    }

    public static void init(Context context, String id) {
        initialised = true;
        appId = id;
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialised) {
                listener.onStartComplete(false, "SDK未初始化");
            } else if (TextUtils.isEmpty(appId)) {
                listener.onStartComplete(false, "appId为空");
            } else {
                if (service == null) service = new DJXServiceImpl();
                listener.onStartComplete(true, "");
            }
        });
    }

    public static IDJXService service() {
        return service;
    }

    public interface StartListener {
        void onStartComplete(boolean started, String msg);
    }
}
