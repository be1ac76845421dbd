// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the app's answer when asked to
// unlock: how many episodes to unlock, or that the user cancelled.
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    private final int lockSet;
    private final boolean cancelUnlock;

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean hasMember,
                              String orderParams, boolean cancelUnlock, DJXUnlockModeType unlockType) {
        this.lockSet = lockSet;
        this.cancelUnlock = cancelUnlock;
    }

    public int getLockSet() {
        return lockSet;
    }

    public boolean isCancelUnlock() {
        return cancelUnlock;
    }
}
