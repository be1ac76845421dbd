// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the app's side of unlocking a
// locked episode: unlockFlowStart asks the app (it answers through UnlockCallback), showCustomAd has
// the app show its own ad (it answers through CustomAdCallback), unlockFlowEnd tells the outcome
// (null status = unlocked).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, ?> map);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, ?> map);

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    interface CustomAdCallback {
        void onError();

        void onRewardVerify(DJXRewardAdResult result);

        void onShow(String cpm);
    }

    enum UnlockErrorStatus {
        USER_CANCEL, ERROR_AD_ERROR, DEV_RETURN_VERIFY_FAILED
    }
}
