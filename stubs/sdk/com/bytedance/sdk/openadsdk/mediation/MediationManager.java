// Stand-in for the Pangle (CSJ) ads SDK mediation layer (com.bytedance.sdk.openadsdk.mediation):
// preloading. Stand-in ads load at once anyway, so a preload has nothing to do.
package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;

import java.util.List;

public class MediationManager {
    public void preload(Activity activity, List<IMediationPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }
}
