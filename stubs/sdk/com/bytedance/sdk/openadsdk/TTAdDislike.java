// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): "not interested" callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
