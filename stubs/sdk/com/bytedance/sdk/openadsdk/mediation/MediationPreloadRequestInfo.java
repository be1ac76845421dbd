// Stand-in for the Pangle (CSJ) ads SDK mediation layer (com.bytedance.sdk.openadsdk.mediation): a
// preload request for some ad ids of one ad type.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

public class MediationPreloadRequestInfo implements IMediationPreloadRequestInfo {
    public MediationPreloadRequestInfo(int adType, AdSlot adSlot, List<String> adIds) {
    }
}
