// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): a template banner ad. Its view
// is a plain label with a close mark: the label reports a click, the mark reports "not interested"
// (dislike shown, then reason 0 selected); show is reported once the view is attached to a window.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 1;
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * The activity is ignored, and no dislike dialog is shown here; a tap on the close mark goes
     * straight to onShow and onSelected.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * Empty body in this stub; the real SDK reports the dislike event.
     */
    public void uploadDislikeEvent(String event) {
    }

    public View getExpressAdView() {
        if (adView == null && !destroyed) adView = buildView();
        return adView;
    }

    public void destroy() {
        destroyed = true;
        adView = null;
    }

    private View buildView() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(context);
        TextView label = AdStandIn.label(context, "广告 " + slot.codeId);
        // Only the height from setExpressViewAcceptedSize is used, converted from dp to pixels;
        // the width always fills the parent, and a height of 0 or less falls back to wrap content.
        int height = slot.expressHeightDp > 0 ? (int) (slot.expressHeightDp * density) : FrameLayout.LayoutParams.WRAP_CONTENT;
        frame.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("关闭广告");
        int pad = (int) (8 * density);
        close.setPadding(pad, 0, pad, 0);
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        label.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdClicked(frame, INTERACTION_TYPE);
        });
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                // The stub always selects reason 0 without enforce, where the real SDK passes on
                // the reason the user picked in its dialog.
                dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        });
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (interactionListener != null) interactionListener.onAdShow(v, INTERACTION_TYPE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return frame;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
