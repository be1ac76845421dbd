// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): a rewarded video. Shown as a
// plain full-screen label over the Activity's content; it reports onAdShow at once and, when the
// "video" has played for a few seconds, onRewardArrived(true) and onAdClose, then removes itself.
// Destroying its mediation manager before that cancels the rest.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    private static final int PLAY_MS = 5000;
    private static final int REWARD_TYPE = 0;
    private final AdSlot slot;
    private final MediationRewardManager mediationManager;
    private RewardAdInteractionListener listener;
    private Runnable finish;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        mediationManager = new MediationRewardManager(new MediationAdEcpmInfo("10.00"), () -> {
            if (finish != null) AdStandIn.HANDLER.removeCallbacks(finish);
        });
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener == null) return;
        if (activity == null || activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = AdStandIn.label(activity, "激励视频广告 " + slot.codeId + "\n看完可得 " + slot.rewardAmount + slot.rewardName);
        view.setClickable(true);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        finish = () -> {
            content.removeView(view);
            listener.onRewardArrived(true, REWARD_TYPE, new Bundle());
            listener.onAdClose();
        };
        AdStandIn.HANDLER.postDelayed(finish, PLAY_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extra);

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }
}
