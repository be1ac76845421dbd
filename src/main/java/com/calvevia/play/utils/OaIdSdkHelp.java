/*
 * Fetches the advertising identifier through the HMS identifier client on a new background thread,
 * then passes the result to an AppIdsUpdater on the main thread. The updater is fixed at
 * construction, and each getDeviceIds call starts its own thread. OnIdsOAID runs every time the
 * fetch finishes, and OnIdsAvalid runs only when a non-empty id was obtained.
 */
package com.calvevia.play.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import timber.log.Timber;

/**
 * 取广告标识 OAID。取值不能在主线程进行，结果回到主线程；取不到时回调空串，不回调 null。
 */
public class OaIdSdkHelp {

    private final AppIdsUpdater updater;

    public OaIdSdkHelp(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        // The application Context is captured so the worker thread does not keep an Activity
        // alive.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String oaid = "";
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                if (info != null && info.getId() != null) {
                    oaid = info.getId();
                }
            } catch (Exception e) {
                // Any failure leaves oaid empty, so the main-thread callback still runs.
                Timber.d(e, "获取OAID失败");
            }
            final String id = oaid;
            handler.post(() -> {
                if (updater == null) {
                    return;
                }
                updater.OnIdsOAID(id);
                if (!id.isEmpty()) {
                    updater.OnIdsAvalid(id);
                }
            });
        }, "oaid").start();
    }

    public interface AppIdsUpdater {
        void OnIdsOAID(String oaid);

        void OnIdsAvalid(String id);
    }
}
