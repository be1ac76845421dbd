// Stand-in for the Pangle (CSJ) ads SDK mediation layer (com.bytedance.sdk.openadsdk.mediation): the
// eCPM of a shown ad (a fixed value here).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
