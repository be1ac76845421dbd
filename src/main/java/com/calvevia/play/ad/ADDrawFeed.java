/*
 * Loads a draw-feed ad from the ad SDK, using the first ad id in the draw_flow config, and reports
 * progress through a RenderFeedCallback. The callback first gets onRenderSuccess with the raw ads.
 * It gets onRenderViewSuccess once every express ad has rendered a view. Loaded ads are kept so
 * that onRecycle can destroy them and clear the collected views. Call initDrawFeedAd after
 * construction and onRecycle when the screen is done.
 */
package com.calvevia.play.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.CsjAdModel;
import com.calvevia.play.utils.DisplayUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ADDrawFeed extends AdManager{

    /**
     * Grows with addAll on every successful load and is emptied only in onRecycle, so each ad from
     * every load gets destroyed there.
     */
    private List<TTDrawFeedAd> ADList = new ArrayList<>();
    /**
     * Replaced on each load result, so the count check below compares only against the ads of that
     * load.
     */
    private List<View> viewList = new ArrayList<>();


    public ADDrawFeed(Activity activity) {
        super(activity, 1);
    }

    public void initDrawFeedAd(RenderFeedCallback<TTDrawFeedAd> renderFeedCallback){
        Context context = weakReference.get();
        List<CsjAdModel> draw_flow = AppModel.getInstance().getCsjadBeans().getDraw_flow();
        // A missing or empty config shows a toast and returns without calling the callback, so the
        // caller hears neither success nor failure.
        if (draw_flow == null || draw_flow.size() == 0){
            ToastUtil.showToast(weakReference.get(),"获取配置失败...");
            return;
        }
        // Only the first configured entry is used, even when the list has more.
        CsjAdModel csjAdModel = draw_flow.get(0);
        String adId = csjAdModel.getAd_id();
        Timber.d("initDrawFeedAd: adId=" + adId);

        // The requested image height is the screen height minus the pixel size of 90dp.
        int height = SystemTools.getHeight(context) - DisplayUtils.dip2px(context,90);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setImageAcceptedSize(SystemTools.getWeight(context),height)
                .setAdCount(1)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //请求广告，加载到广告后，拿到广告素材进行渲染
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Timber.d("加载广告失败，%s == %s", code, msg);
                renderFeedCallback.onRenderFail(String.format("加载广告失败，%s == %s","" + code,msg));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads.size() > 0) {
                    ADList.addAll(ads);
                    // The raw ads are delivered before any view exists, so a caller must not
                    // expect views at this point.
                    renderFeedCallback.onRenderSuccess(ads);
                    viewList = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        TTFeedAd ad = ads.get(i);
                        ad.uploadDislikeEvent("mediation_dislike_event");
                        MediationNativeManager nativeManager = ad.getMediationManager();
                        if (nativeManager != null && nativeManager.isExpress()) {
                            // Each successful express render adds one view; the list goes to
                            // onRenderViewSuccess only when its size equals the number of loaded
                            // ads. With 2 ads, the second render delivers the list, and if either
                            // render does not succeed the callback never fires.
                            ad.setExpressRenderListener((view, width, height, isExpress) -> {
                                Timber.d("feed express render success");
                                if (ad != null) {
                                    View mVideoAdView = ad.getAdView();
                                    removeFromParent(mVideoAdView);
                                    viewList.add(mVideoAdView);
                                    if (viewList.size() == ads.size()) {
                                        renderFeedCallback.onRenderViewSuccess(viewList);
                                    }

                                }
                            });
                            ad.render();
                        } else if (nativeManager != null && !nativeManager.isExpress()) {
                            Timber.d("自渲染广告返回的是广告素材，开发者自己将其渲染成view");
                        }
                    }

                } else {
                    // An empty result list is reported as a failure through the same callback as a
                    // load error.
                    renderFeedCallback.onRenderFail("加载广告失败，list size is null ");
                }
            }
        });
    }

    @Override
    public void onRecycle() {
        // Runs the base cleanup first, then destroys every ad kept across loads.
        super.onRecycle();
        for (TTDrawFeedAd ad : ADList) {
            ad.destroy();
        }
        ADList.clear();
        viewList.clear();
    }
}
