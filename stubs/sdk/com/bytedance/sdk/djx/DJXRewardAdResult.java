// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the app's answer after its
// own unlock ad (whether the reward was earned).
package com.bytedance.sdk.djx;

import java.util.Map;

public final class DJXRewardAdResult {
    private final boolean success;

    public DJXRewardAdResult(boolean success, Map<String, ?> extra) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
