// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): answer to a switch of
// personalised recommendation.
package com.bytedance.sdk.djx;

public interface IDJXRecSwitchCallback {
    void onResult(boolean result, int code, String message);
}
