// Stand-in for the Pangle (CSJ) ads SDK mediation layer (com.bytedance.sdk.openadsdk.mediation): a
// rewarded ad's eCPM and its release; destroy() stops the ad's pending callbacks.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager {
    private final MediationAdEcpmInfo showEcpm;
    private final Runnable onDestroy;

    public MediationRewardManager(MediationAdEcpmInfo showEcpm, Runnable onDestroy) {
        this.showEcpm = showEcpm;
        this.onDestroy = onDestroy;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        onDestroy.run();
    }
}
