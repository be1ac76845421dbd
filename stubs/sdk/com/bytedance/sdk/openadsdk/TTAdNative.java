// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): ad loader. Every load answers
// on the main looper a moment later: an error while the SDK has not started, otherwise the ad(s).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int NOT_READY = 4000;
    private static final String NOT_READY_MSG = "SDK未启动";
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        AdStandIn.HANDLER.postDelayed(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY, NOT_READY_MSG);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            // The stub always answers with exactly adCount ads after a fixed delay; it never
            // reports a network failure or a short list, as the real loader can.
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd(context, slot));
            listener.onFeedAdLoad(ads);
        }, AdStandIn.LOAD_DELAY_MS);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        AdStandIn.HANDLER.postDelayed(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY, NOT_READY_MSG);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTDrawFeedAd(context, slot));
            listener.onDrawFeedAdLoad(ads);
        }, AdStandIn.LOAD_DELAY_MS);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdStandIn.HANDLER.postDelayed(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY, NOT_READY_MSG);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        }, AdStandIn.LOAD_DELAY_MS);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdStandIn.HANDLER.postDelayed(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onError(NOT_READY, NOT_READY_MSG);
                return;
            }
            // Only one reward ad is made, whatever adCount says, and the cached callback follows
            // at once; the no-argument onRewardVideoCached is never called.
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }, AdStandIn.LOAD_DELAY_MS);
    }

    /**
     * The timeoutMs argument is ignored here, while the real SDK gives up on the splash load after
     * that time.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        AdStandIn.HANDLER.postDelayed(() -> {
            if (!TTAdSdk.isSdkReady()) {
                listener.onSplashLoadFail(new CSJAdError(NOT_READY, NOT_READY_MSG));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }, AdStandIn.LOAD_DELAY_MS);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String msg);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
