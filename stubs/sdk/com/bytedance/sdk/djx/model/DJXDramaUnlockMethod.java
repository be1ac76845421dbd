// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): how the user unlocks.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    METHOD_AD
}
