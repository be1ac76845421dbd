// Stand-in for the Pangle (CSJ) ads SDK mediation layer (com.bytedance.sdk.openadsdk.mediation): tells
// whether a feed ad is a template ("express") ad; stand-in feed ads always are.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager {
    private final boolean express;

    public MediationNativeManager(boolean express) {
        this.express = express;
    }

    public boolean isExpress() {
        return express;
    }
}
