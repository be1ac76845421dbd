/*
 * Adds a rewarded video flow and a bottom-sheet unlock dialog to AdManager. loadIncentiveAd first
 * checks that the SDK has started. It then loads the first configured rewarded id in real-time
 * mode and shows the ad as soon as it loads. Show, reward and close events are relayed to a
 * RewardCallback, and isRewardArrived tracks whether the reward was earned. showAdDialog builds or
 * reuses the dialog, runs a countdown of countdownTime seconds and reports dismiss or ad; after
 * that the timer and dialog are torn down. The mediation manager, timer and dialog are shared
 * fields that onRecycle releases.
 */
package com.calvevia.play.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.CsjAdModel;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.weight.DialogUtils;
import com.calvevia.play.weight.IconFontTextView;
import com.calvevia.play.weight.RoundCircleImageView;

import java.util.List;

import timber.log.Timber;

public class AdReward extends AdManager {
    /**
     * Created lazily on first show and set to null by dialogCancel, so the next show inflates a
     * fresh layout.
     */
    private BottomSheetDialog dialogAD;
    private View bottomSheetView;
    /**
     * Only one countdown is tracked; each dialog show replaces the reference.
     */
    private CountDownTimer countDownTimer;
    /**
     * Taken from the loaded ad; destroyed on close, skip, video error, an invalid Activity or
     * recycle.
     */
    private MediationRewardManager mediationManager;
    private TTRewardVideoAd currentRewardAd;

    public AdReward(Activity activity) {
        super(activity);
    }


    /**
     * Returns onError at once when the SDK has not started. Otherwise adStart fires before the
     * request. The ad is created with the application context but shown on the Activity. Without
     * configured ids only a toast appears and the callback gets nothing more.
     */
    public void loadIncentiveAd(RewardCallback rewardCallback) {
        Context context = weakReference.get();
        boolean start = AdSDK.getInstance().isStart();
        if (!start) {
            rewardCallback.onError();
            return;
        }
        List<CsjAdModel> stimulate = AppModel.getInstance().getCsjadBeans().getStimulate();
        if (stimulate != null && stimulate.size() != 0) {
            String ad_id = stimulate.get(0).getAd_id();

            String appId = AppModel.getInstance().getCsjadBeans().getApp_id();
            Timber.d("loadCustomAds: appId=" + appId);
            Timber.d("loadCustomAds: adId=" + ad_id);

            rewardCallback.adStart();

            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(ad_id);
            builder.setOrientation(1);  //横竖屏
            builder.setAdLoadType(TTAdLoadType.LOAD);   //加载实时广告
            builder.setRewardName("集，免广告");
            builder.setRewardAmount(unlockNum);  //获得奖励数量
            AdSlot mAdSlot = builder.build();
            try {
                //实例化RewardVideoAd
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(BaseApplication.getContext());
                mTTAdNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        Timber.d("onError: code = " + code + " errorMsg = " + errorMsg);
                        if (rewardCallback != null) {
                            rewardCallback.onError();
                        }
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd videoAd) {
                        Timber.d("onRewardVideoCached 1: ");
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Timber.d("onRewardVideoCached: ");
                    }

                    @Override
                    public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                        // Kept in fields so the close handlers and onRecycle can release them
                        // later.
                        currentRewardAd = ad;
                        mediationManager = ad.getMediationManager();
                        // Read at load time and reused when onAdShow fires.
                        final MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                        // If the Activity finished or was recycled while loading, the manager is
                        // destroyed and the ad is not shown; the caller gets no further callback.
                        if (isActivityInvalid()) {
                            mediationManager.destroy();
                            return;
                        }

                        Timber.d("onRewardVideoCached: MediationAdEcpmInfo = " + JSON.toJSONString(showEcpm));
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Timber.d("onAdShow: ");
                                rewardCallback.onShow(showEcpm);
                                // Reset on each show so a reward from an earlier ad does not carry
                                // into this close.
                                isRewardArrived = false;
                            }

                            @Override
                            public void onAdVideoBarClick() {
                            }

                            @Override
                            public void onAdClose() {
                                Timber.d("onAdClose: ");
                                // Close and skip report adClose with the current reward flag.
                                rewardCallback.adClose(isRewardArrived);
                                // Destroyed only after the close is reported.
                                if (mediationManager != null) {
                                    mediationManager.destroy();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                // The ad stays shown until the user closes it; onAdClose reports that.
                                Timber.d("onVideoComplete: ");
                            }


                            @Override
                            public void onVideoError() {
                                Timber.d("onVideoError: ");
                                // Reports the failure and then a close without reward, so a caller
                                // waiting on adClose is released too.
                                rewardCallback.onError();
                                rewardCallback.adClose(false);
                                if (mediationManager != null) {
                                    mediationManager.destroy();
                                }
                            }

                            @Override
                            public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                                Timber.d("onRewardArrived: " + rewardVerify);
                                // Recorded so a later close or skip reports whether the reward was
                                // earned.
                                isRewardArrived = rewardVerify;
                                rewardCallback.onRewardArrived(rewardVerify);
                            }

                            @Override
                            public void onSkippedVideo() {
                                Timber.d("onSkippedVideo: " + isRewardArrived);
                                // A skip ends the show, so it reports the flag the same way
                                // onAdClose does.
                                rewardCallback.adClose(isRewardArrived);
                                if (mediationManager != null) {
                                    mediationManager.destroy();
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            }
                        });
                        // Shown as soon as it loads, so callers need no separate show call.
                        ad.showRewardVideoAd(weakReference.get());
                    }

                });
            } catch (Exception e) {
                // Only exceptions thrown while requesting are caught here; load errors arrive
                // through onError.
                e.printStackTrace();
                Timber.d(e, "loadIncentiveAd: " + e.getMessage());
            }
        } else {
            ToastUtil.showToast(context, "获取配置失败...");
        }

    }

    /**
     * Shows the dialog with the current unlockNum and countdownTime. The first action to fire is
     * passed on as text: the close icon, a tap on the bottom area, or the end of the countdown.
     * The timer and dialog are then dropped.
     */
    public void showAdDialog(String url, DialogCallback dialogCallback) {
        initBottomDialogAD(weakReference.get(), url, unlockNum, countdownTime,
                (DialogUtils.onClickListener<String>) (view, type, text) -> {
            if (dialogCallback != null)
                dialogCallback.onClick(text);
            dialogCancel();
        });
    }

    /**
     * Inflates the layout and creates the sheet only when none exists. Because it is not
     * cancelable, back press and outside taps cannot close it. Listeners, cover image and texts
     * are bound again on every call.
     */
    public void initBottomDialogAD(Context mContext, String url, int unlockNum,
                                   int countdownTime, DialogUtils.onClickListener listener) {
        if (dialogAD == null) {
            bottomSheetView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_video_ad, null);
            dialogAD = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);
            dialogAD.setContentView(bottomSheetView);
            dialogAD.setCancelable(false);
            dialogAD.setCanceledOnTouchOutside(false);
        }
        dialogAD.show();
        IconFontTextView icon_close = bottomSheetView.findViewById(R.id.icon_close);
        // The close icon reports type 1 with dismiss; the bottom area and the timer report their
        // view ids with ad.
        icon_close.setOnClickListener(view -> listener.onClick(view, 1, "dismiss"));
        RoundCircleImageView ivCover = bottomSheetView.findViewById(R.id.ivCover);
        GlideUtils.loadImage(mContext, url, ivCover, 8);
        LinearLayout ll_bottom = bottomSheetView.findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countDownTimer != null) {
                    // Stops the countdown so onFinish cannot report ad again after the tap.
                    countDownTimer.cancel();
                }
                listener.onClick(view, ll_bottom.getId(), "ad");
            }
        });

        TextView tv_top = bottomSheetView.findViewById(R.id.tv_top);
        tv_top.setText(String.format("看广告免费解锁%d集", unlockNum));
        TextView tv_bottom = bottomSheetView.findViewById(R.id.tv_bottom);


        // Ticks once per second. Integer division truncates, so 4999 ms left shows 4. A
        // countdownTime of 0 or less finishes at once and unlocks.
        countDownTimer = new CountDownTimer(countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_bottom.setText(String.format("%d秒之后自动解锁", millisUntilFinished / 1000));
                Timber.d("onTick: " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Unlocks on its own, reported as an ad action with the text view's id.
                listener.onClick(tv_bottom, tv_bottom.getId(), "ad");
            }
        };
        countDownTimer.start();
    }


    /**
     * Clearing both fields makes the next showAdDialog build a new sheet and timer.
     */
    private void dialogCancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (dialogAD != null) {
            dialogAD.dismiss();
            dialogAD = null;
        }
    }


    /**
     * Releases the Activity reference first, then the reward ad, its mediation manager, the
     * countdown and the dialog. Each step checks for null, so repeated calls do nothing more.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        if (currentRewardAd != null) {
            currentRewardAd = null;
        }
        if (mediationManager != null) {
            mediationManager.destroy();
            mediationManager = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (bottomSheetView != null) {
            bottomSheetView = null;
        }
        if (dialogAD != null) {
            dialogAD.dismiss();
            dialogAD = null;
        }
    }
}
