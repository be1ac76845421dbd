// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): what a speed applies to.
package com.bytedance.sdk.djx;

public enum DJXPlaySpeedScope {
    DJX_VIDEO_SPEED_SCOPE_DRAMA
}
