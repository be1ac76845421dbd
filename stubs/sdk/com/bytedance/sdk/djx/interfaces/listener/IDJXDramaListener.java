// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): drama player events. The
// player asks createCustomView for an overlay on each episode page it shows, then reports the page
// change, the start of the episode's video and its position (ms) while playing, and onDJXClose when the
// widget is destroyed. Maps carry the 1-based episode under "index" (an Integer).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class IDJXDramaListener {
    public View createCustomView(ViewGroup parent, Map<String, Object> map) {
        return null;
    }

    public void onDJXPageChange(int index, Map<String, Object> map) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDurationChange(long current) {
    }

    public void onDramaSwitch(Map<String, Object> map) {
    }

    public void onRewardDialogShow(Map<String, Object> map) {
    }

    public void onDJXClose() {
    }
}
