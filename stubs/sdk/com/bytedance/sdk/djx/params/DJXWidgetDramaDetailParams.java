// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): what a drama player widget
// plays: drama id, 1-based episode to start at and the second within it.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public final class DJXWidgetDramaDetailParams {
    private final long dramaId;
    private final int index;
    private final DJXDramaDetailConfig config;
    private int currentDuration;

    private DJXWidgetDramaDetailParams(long dramaId, int index, DJXDramaDetailConfig config) {
        this.dramaId = dramaId;
        this.index = index;
        this.config = config;
    }

    public static DJXWidgetDramaDetailParams obtain(long dramaId, int index, DJXDramaDetailConfig config) {
        return new DJXWidgetDramaDetailParams(dramaId, index, config);
    }

    public DJXWidgetDramaDetailParams fromGid(String gid) {
        return this;
    }

    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) {
        return this;
    }

    /** Second within the start episode to begin at. */
    public DJXWidgetDramaDetailParams currentDuration(int seconds) {
        currentDuration = seconds;
        return this;
    }

    public long getDramaId() {
        return dramaId;
    }

    public int getIndex() {
        return index;
    }

    public DJXDramaDetailConfig getConfig() {
        return config;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public enum DJXDramaEnterFrom {
        DEFAULT
    }
}
