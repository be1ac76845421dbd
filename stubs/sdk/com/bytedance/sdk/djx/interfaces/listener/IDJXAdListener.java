// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): ad events of the player: the app's
// unlock ad ends as played through (reward earned) or skipped.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXAdListener {
    public void onSkippedVideo(Map<String, Object> map) {
    }

    public void onDJXAdPlayComplete(Map<String, Object> map) {
    }
}
