// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): a full-screen feed ("draw")
// ad; behaves as TTFeedAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }
}
