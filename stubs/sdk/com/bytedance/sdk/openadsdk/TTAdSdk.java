// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): init/start. start() succeeds
// (on the main looper) once init was given an app id; ads load only after that.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.MediationManager;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager adManager = new TTAdManager();
    private static final MediationManager mediationManager = new MediationManager();

    private TTAdSdk() {
    }

    /**
     * The context is ignored, and the config is only stored; the real SDK sets itself up here,
     * while this stub checks the app id only when start runs.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        AdStandIn.HANDLER.post(() -> {
            if (config == null) {
                callback.fail(4000, "SDK未初始化");
            } else if (TextUtils.isEmpty(config.appId)) {
                callback.fail(4001, "appId为空");
            } else {
                ready = true;
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null) config = adConfig;
    }

    static boolean isPersonalAd() {
        return config == null || config.personalAd;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static MediationManager getMediationManager() {
        return mediationManager;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
