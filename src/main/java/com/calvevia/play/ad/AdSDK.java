package com.calvevia.play.ad;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXUpdate;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.CSJADBeans;
import com.calvevia.play.utils.PreferenceUtils;

import timber.log.Timber;

/**
 * Starts the CSJ ad SDK and the DJX short-drama SDK with the app id of the stored csj config, and
 * keeps the personalisation switches: GG for ads, NR for drama recommendations.
 */
public class AdSDK {
    private static final String PERSONALIZED_AD_GG = "personalized_ad_gg";
    private static final String PERSONALIZED_AD_NR = "personalized_ad_nr";
    private static AdSDK instance;

    public static synchronized AdSDK getInstance() {
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }

    private AdSDK() {
    }

    public void initialize() {
        initCSJSDK();
        DJXSdk.init(BaseApplication.getContext(), getAppId());
    }

    public void initCSJSDK() {
        TTAdSdk.init(BaseApplication.getContext(), buildAdConfig(isPersonalizedAdGG()));
    }

    /**
     * Starts the ad SDK only. The callback always runs, with false and the reason on failure.
     */
    public void startAD(StartCallback callback) {
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                callback.onComplete(true, "广告SDK启动成功");
            }

            @Override
            public void fail(int code, String msg) {
                Timber.e("广告SDK启动失败: %d %s", code, msg);
                callback.onComplete(false, "广告SDK启动失败: " + msg);
            }
        });
    }

    /**
     * Starts the ad SDK, then the drama SDK whatever the ad result, and calls back once with true
     * only when both started.
     */
    public void startCSJSDK(StartCallback callback) {
        startAD((adResult, adMsg) -> DJXSdk.start((started, msg) -> {
            if (started) {
                DJXUpdate.setPersonalRec(isPersonalizedAdNR(), null);
            } else {
                Timber.e("短剧SDK启动失败: %s", msg);
            }
            callback.onComplete(adResult && started, started ? adMsg : "短剧SDK启动失败: " + msg);
        }));
    }

    public boolean isStart() {
        return TTAdSdk.isSdkReady();
    }

    public void updateAdConfig(boolean personalized) {
        TTAdSdk.updateAdConfig(buildAdConfig(personalized));
    }

    public boolean isPersonalizedAdGG() {
        return PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), PERSONALIZED_AD_GG, true);
    }

    public void setPersonalizedAdGG(boolean personalized) {
        PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), PERSONALIZED_AD_GG, personalized);
    }

    public boolean isPersonalizedAdNR() {
        return PreferenceUtils.getPrefBoolean(BaseApplication.getContext(), PERSONALIZED_AD_NR, true);
    }

    public void setPersonalizedAdNR(boolean personalized) {
        PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), PERSONALIZED_AD_NR, personalized);
    }

    /**
     * Ends the drama SDK session, so the next drama page logs in again as the current user.
     */
    public void logout() {
        IDJXService service = DJXSdk.service();
        if (service != null) {
            service.logout();
        }
    }

    private TTAdConfig buildAdConfig(boolean personalized) {
        return new TTAdConfig.Builder().appId(getAppId()).personalAd(personalized).build();
    }

    private String getAppId() {
        CSJADBeans csj = AppModel.getInstance().getCsjadBeans();
        return csj == null ? null : csj.getApp_id();
    }

    public interface StartCallback {
        void onComplete(boolean result, String errorMsg);
    }
}
