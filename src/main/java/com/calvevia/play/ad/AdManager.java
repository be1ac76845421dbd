/*
 * Loads and shows ads through the ad SDK's mediation layer for an Activity that is held only
 * through a weak reference. It covers rewarded-ad preloading, feed ads and splash ads. Feed ads
 * are either rendered as templates or returned as raw material, and splash ads are placed into a
 * container the caller supplies. Ad ids come from the matching list in the AppModel singleton's ad
 * config, and a null or empty list leads to a toast instead of a request. Results go back through
 * the nested callback interfaces, not through return values. After onRecycle the reference is
 * null, so the methods that read weakReference must not be called again.
 */
package com.calvevia.play.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.CsjAdModel;
import com.calvevia.play.utils.DisplayUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @title Description: 广告管理
 */
public class AdManager {
    /**
     * Weak, so a pending ad callback does not keep the Activity alive; onRecycle clears it and
     * sets it to null.
     */
    protected WeakReference<Activity> weakReference;
    private final String TAG = "AdManager_123";
    /**
     * Reset when a rewarded ad is shown and set from the verify flag when the reward arrives;
     * AdReward reports it on close or skip.
     */
    protected boolean isRewardArrived = false;//是否可获得奖励
    /**
     * Passed to the ad slot as the reward amount and printed in the unlock dialog text; stays 5
     * unless setUnlockNum changes it.
     */
    protected int unlockNum = 5;//集，获得奖励数量
    /**
     * The two-argument constructor replaces this with the configured ad delay when video config is
     * present.
     */
    protected int countdownTime = 5;  //s  弹框倒计时
    private int type = 1;

    public AdManager(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    /**
     * Besides storing the Activity, reads the video config from AppModel; when that config is null
     * the 5-second default countdown stays.
     */
    public AdManager(Activity activity, int type) {
        this.weakReference = new WeakReference<>(activity);
        this.type = type;
        AppModel.VideoConfig video = AppModel.getInstance().getVideo();
        Timber.d("AdManager: " + JSON.toJSONString(video));
        if (video != null) {
            countdownTime = video.getAd_delay_time();
        }
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    /**
     * Preloads rewarded ads for every id in the rewarded list with one request. All ids share a
     * single slot built in PRELOAD mode with unlockNum as reward amount, and the request is
     * wrapped in a one-element list. The given context is used only for the toast; the preload
     * itself runs on the weakly held Activity.
     */
    public void mediationPreloadAds(Context context) {
        Timber.d("开始广告预加载: ");
        List<CsjAdModel> stimulate = AppModel.getInstance().getCsjadBeans().getStimulate();
        Timber.d("loadCustomAds: appId=" + AppModel.getInstance().getCsjadBeans().getApp_id());
        List<String> list = new ArrayList();//adId
        if (stimulate != null && stimulate.size() != 0) {
            for (CsjAdModel ad : stimulate) {
                String adId = ad.getAd_id();
                list.add(adId);
                Timber.d("loadCustomAds: adId=" + adId);
            }
            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setOrientation(1);
            builder.setAdLoadType(TTAdLoadType.PRELOAD);
            builder.setRewardName("集，免广告");
            builder.setRewardAmount(unlockNum);
            AdSlot mAdSlot = builder.build();
            try {
                MediationPreloadRequestInfo mediationRequestInfo =
                        new MediationPreloadRequestInfo(
                                7,
                                mAdSlot, //adSlot
                                list);//adidlist
                List<IMediationPreloadRequestInfo> requestInfoList = new ArrayList<>();
                requestInfoList.add(mediationRequestInfo);
                //进行预加载
                TTAdSdk.getMediationManager().preload(
                        weakReference.get(), //activity
                        requestInfoList, //mediationPreloadRequestInfoList
                        2,
                        2);
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are logged and
                // swallowed, so the caller sees no failure.
                e.printStackTrace();
                Timber.d(e, "mediationPreloadAds: " + e.getMessage());
            }
        } else {
            ToastUtil.showToast(context, "获取配置失败...");
        }
    }

    /**
     * @title 加载信息流
     */
    public void initFeedAd(Context context, RenderFeedCallback<TTFeedAd> renderFeedCallback) {
        // Uses only the first configured feed id and asks for a single ad. Without config the
        // toast shows on the Activity, not on the given context.
        List<CsjAdModel> csjAdModels = AppModel.getInstance().getCsjadBeans().getMessage_flow();
        if (csjAdModels != null && csjAdModels.size() != 0) {
            String ad_id = csjAdModels.get(0).getAd_id();
            int width = SystemTools.getWeight(context);
            // The image height is the screen height less 60 dp, e.g. 2340 px at 3x density gives
            // 2340 - 180 = 2160 px.
            int height = SystemTools.getHeight(context) - DisplayUtils.dip2px(context, 60);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ad_id)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();
            TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // SDK load errors reach the caller as a formatted message with the code and
                    // text.
                    renderFeedCallback.onRenderFail(String.format("加载广告失败，%s == %s", code + "", msg));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    // An empty list is treated as a failure rather than as a success with no
                    // views.
                    if (list.size() > 0) {
                        List<View> views = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            //拿到广告对象
                            TTFeedAd ad = list.get(i);

                            //上报不喜欢事件
                            ad.uploadDislikeEvent("mediation_dislike_event");

                            //获取聚合广告的管理对象
                            MediationNativeManager mediationNativeManager = ad.getMediationManager();
                            //判断是否自渲染还是优选模板渲染
                            if (mediationNativeManager != null && mediationNativeManager.isExpress()) {
                                //模板广告需要调用render方法，渲染成功后回调中取广告view
                                ad.setExpressRenderListener((View view, float width, float height, boolean isExpress) -> {
                                    // Template ads only produce their view after render()
                                    // finishes, so views are collected here and not right after
                                    // the load.
                                    Timber.d("feed express render success");
                                    if (ad != null) {
                                        View adView = ad.getAdView();
                                        // A view that still has a parent from an earlier show
                                        // cannot be added to a new container, so it is detached
                                        // first.
                                        removeFromParent(adView);
                                        views.add(adView);
                                        // The callback fires once, when the number of rendered
                                        // views equals the batch size; with the one-ad request
                                        // that is the first render.
                                        if (views.size() == list.size()) {
                                            renderFeedCallback.onRenderViewSuccess(views);
                                        }
                                    }
                                });
                                //调用render开始渲染广告
                                ad.render();
                            } else if (mediationNativeManager != null && !mediationNativeManager.isExpress()) {
                                // Self-rendered ads are returned as raw ad objects for the caller
                                // to turn into views.
                                Timber.d("自渲染广告返回的是广告素材，开发者自己将其渲染成view");
                                renderFeedCallback.onRenderSuccess(list);
                            }
                        }
                    } else {
                        renderFeedCallback.onRenderFail("加载广告失败，list size is null ");
                    }
                }
            });
        } else {
            ToastUtil.showToast(weakReference.get(), "获取配置失败...");
        }
    }

    /**
     * @title每次展示之前需要从父view中将view移除
     */
    public void removeFromParent(View view) {
        // Does nothing for a null view or for a parent that is not a ViewGroup.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Makes sure the SDK is initialised and started before loading. If start fails this only logs,
     * so splashCallback is never called.
     */
    public void showSplashAd(FrameLayout mSplashContainer, RewardCallback splashCallback) {
        AdSDK.getInstance().initCSJSDK();
        AdSDK.getInstance().startAD((suc, msg) -> {
            if (suc) {
                initSplashAd(mSplashContainer, splashCallback);
            } else {
                Timber.d("开屏广告 初始化sdk失败 ");
            }
        });
    }

    /**
     * @title 开屏广告
     */
    public void initSplashAd(FrameLayout mSplashContainer, RewardCallback splashCallback) {
        // Loads the splash ad for the first configured open-screen id at full screen size. A load
        // or render failure calls onError, and a successful load passes the ad to the private
        // showSplashAd overload. With no configured id nothing is requested and the callback stays
        // silent.
        Timber.d("开屏广告 initSplashAd ");
        Context context = weakReference.get();
        List<CsjAdModel> csjAdModels = AppModel.getInstance().getCsjadBeans().getOpen_screen();
        if (csjAdModels != null && csjAdModels.size() != 0) {
            String ad_id = csjAdModels.get(0).getAd_id();

            Timber.d("开屏广告id = " + ad_id);
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
            mTTAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(ad_id)
                    .setImageAcceptedSize(SystemTools.getWeight(context), SystemTools.getHeight(context)).build(), new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                    Timber.d("onSplashRenderSuccess: 开屏广告");
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                    Timber.e("onSplashRenderFail: 开屏广告 " + csjAdError.getCode() + "  " + csjAdError.getMsg());
                    splashCallback.onError();
                }

                @Override
                public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    Timber.d("onSplashLoadSuccess: 开屏广告");
                    AdManager.this.showSplashAd(mSplashContainer, csjSplashAd, splashCallback, 3500);
                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError) {
                    Timber.e("onSplashLoadFail: 开屏广告 " + csjAdError.getCode() + "  " + csjAdError.getMsg());
                    splashCallback.onError();
                }
            }, 3500);
        }
    }

    /**
     * Registers the close listener before attaching the view. The container is cleared first, so
     * only this ad's view is inside it.
     */
    private void showSplashAd(FrameLayout mSplashContainer, CSJSplashAd splashAd, RewardCallback splashCallback, int count) {
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Timber.d("onSplashAdShow: 开屏广告");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Timber.d("onSplashAdClick: 开屏广告");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                Timber.d("onSplashAdClose: 开屏广告");
                // Splash closes always report adClose(false); the container is emptied afterwards.
                splashCallback.adClose(false);
                mSplashContainer.removeAllViews();
            }
        });
        View splashView = splashAd.getSplashView();
        mSplashContainer.removeAllViews();
        mSplashContainer.addView(splashView);
    }

    /**
     * @title Activity是否失效
     */
    protected boolean isActivityInvalid() {
        // Counts a recycled manager (null reference), a collected Activity, or one that is
        // finishing or destroyed as invalid. Late ad callbacks can then skip showing anything.
        Activity activity = null;
        if (weakReference != null) {
            activity = weakReference.get();
        }
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * A second call does nothing because weakReference is already null.
     */
    public void onRecycle() {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
    }

    /**
     * Receives the text tag of the dialog action; AdReward sends dismiss or ad.
     */
    public interface DialogCallback {
        void onClick(String name);
    }

    /**
     * Covers one ad show: adStart before the request, onShow with eCPM info, onRewardArrived on
     * verification, and adClose with the reward flag. onError signals a load or playback failure.
     * Splash ads reuse it and only receive onError or adClose(false).
     */
    public interface RewardCallback {
        void adStart();

        void onShow(MediationAdEcpmInfo ecpmInfo);

        void onError();

        void onRewardArrived(boolean isArrived);

        void adClose(boolean isArrived);
    }

    /**
     * onRenderViewSuccess delivers ready views for template ads; onRenderSuccess delivers raw ads
     * of type T for the caller to render.
     */
    public interface RenderFeedCallback<T> {
        void onRenderViewSuccess(List<View> ads);

        void onRenderSuccess(List<T> ads);

        void onRenderFail(String msg);
    }

}
