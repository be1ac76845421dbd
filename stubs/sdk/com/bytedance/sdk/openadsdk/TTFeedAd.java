// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): an in-feed ad rendered as a
// template ("express") ad: render() reports success on the main looper with a plain label view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {
    private final Context context;
    private final AdSlot slot;
    private final MediationNativeManager mediationManager = new MediationNativeManager(true);
    private ExpressRenderListener renderListener;
    private View adView;
    private boolean destroyed;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * Empty body in this stub; the real SDK reports the dislike event.
     */
    public void uploadDislikeEvent(String event) {
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        AdStandIn.HANDLER.post(() -> {
            if (destroyed || renderListener == null) return;
            View view = getAdView();
            // The new label has not been laid out yet, so width and height reach the listener as
            // 0, unlike the real SDK, which reports the rendered size.
            renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
        });
    }

    public View getAdView() {
        if (adView == null && !destroyed) adView = AdStandIn.label(context, "广告 " + slot.codeId);
        return adView;
    }

    public void destroy() {
        destroyed = true;
        adView = null;
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }
}
