// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): load type of a request.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD, LOAD
}
