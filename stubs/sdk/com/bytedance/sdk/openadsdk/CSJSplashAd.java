// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): a splash ad. Its view (a plain
// label) reports show once attached to a window and closes itself after a few seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd {
    private static final int SHOW_MS = 3000;
    private static final int CLOSE_COUNTDOWN_OVER = 3;
    private final Context context;
    private final AdSlot slot;
    private SplashAdListener listener;
    private View splashView;

    CSJSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = AdStandIn.label(context, "开屏广告 " + slot.codeId);
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                    // The close is posted with a fixed delay and closeType 3, and it is not
                    // cancelled if the view is detached; the stub offers no skip, unlike the real
                    // splash ad.
                    AdStandIn.HANDLER.postDelayed(() -> {
                        if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, CLOSE_COUNTDOWN_OVER);
                    }, SHOW_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            splashView.setOnClickListener(v -> {
                if (listener != null) listener.onSplashAdClick(this);
            });
        }
        return splashView;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
