/*
 * Loads one express banner ad, using the first configured banner entry, and hands its view to a
 * RenderBannerCallback, which places it through onStarShow. showLoadBannerAd stores the container,
 * checks the entry's status, builds the AdSlot and sends the request. On load, initBannerView
 * wires the interaction and dislike listeners. Picking a dislike reason empties and hides the
 * container, destroys the ad and calls onClose. onRecycle clears the container, destroys the ad
 * and nulls the activity reference, so loads need a fresh instance afterwards.
 */
package com.calvevia.play.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.CsjAdModel;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;

import java.util.List;

import timber.log.Timber;

public class AdBanner extends AdManager {
    /**
     * Kept so that onRecycle can empty and hide the same container the ad was shown in.
     */
    private FrameLayout mBannerContainer;
    /**
     * Holds only the latest loaded ad; each successful load overwrites it.
     */
    TTNativeExpressAd mBannerAd;


    public AdBanner(Activity context) {
        super(context, 1);
    }

    public void showLoadBannerAd(FrameLayout adContainer, RenderBannerCallback callback) {
        // A null container returns silently without any callback.
        if (adContainer == null) {
            return;
        }
        mBannerContainer = adContainer;

        List<CsjAdModel> bannerList = AppModel.getInstance().getCsjadBeans().getBanner();
        // A missing or empty config returns without a callback, unlike a disabled entry.
        if (bannerList != null &&  !bannerList.isEmpty()) {
            CsjAdModel csjAdModel = bannerList.get(0);
            if (csjAdModel == null) {
                return;
            }
            // Any status other than 1 counts as disabled. The caller gets onClose(null), so it can
            // hide the slot although no ad exists.
            if (csjAdModel.getStatus() != 1){
                callback.onClose(null);
                return;
            }
            Activity context = weakReference.get();
            if (context == null) {
                return;
            }
            String adId =  csjAdModel.getAd_id();
            Timber.d("showLoadBannerAd: adId=" + adId);
            AdSlot.Builder builder = new AdSlot.Builder();

            // Computed only for the log line below; it does not feed the slot.
            int weight = Utility.dp2px(context,600);
            int screenWidth = SystemTools.getWeight(context);
            // The express size is given in dp, so the screen width is converted from pixels.
            float width = Utility.px2dp(context, screenWidth);

            Timber.d("showLoadBannerAd: weight = " + weight + " screenWidth = " + screenWidth);

            int height = Utility.dp2px(context,88);
            Timber.d("showLoadBannerAd: height = " + height);

            // The image size is in pixels: screen width less 100px, by the pixel size of 88dp.
            builder.setImageAcceptedSize(screenWidth - 100,height);

            // The express view is requested at the full screen width in dp and 88dp tall.
            builder.setExpressViewAcceptedSize(width,88);
            builder.setAdCount(1);
            builder.setCodeId(adId);
            AdSlot adSlot = builder.build();
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // A load error is only logged and the callback is not told.
                    Timber.d("banner load fail: errCode: " + code + ", errMsg: " + msg);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Drops the result when isActivityInvalid reports true, since the views would
                    // belong to a gone activity.
                    if (isActivityInvalid()) return;
                    if (ads != null && ads.size() > 0) {
                        Timber.d("banner load success");
                        // Only the first returned ad is used, matching the single-ad count set on
                        // the slot.
                        mBannerAd = ads.get(0);
                        initBannerView(adContainer,callback);
                    } else {
                        Timber.d("banner load success, but list is null");
                    }
                }
            });
        }
    }

    /**
     * Needs a loaded ad and a live activity; the dislike callback is bound to that activity.
     */
    private void initBannerView(FrameLayout adContainer, RenderBannerCallback callback) {
        Activity activity = weakReference.get();
        if (mBannerAd == null || activity == null) {
            Timber.d("请先加载广告或等待广告加载完毕后再展示广告");
            return;
        }

        mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });

        mBannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Destroys the ad and then passes the same reference to onClose, so the caller
                // must not use it for display.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                    mBannerAd.destroy();
                    callback.onClose(mBannerAd);
                }
                Timber.d("banner closed");
            }

            @Override
            public void onCancel() {

            }
        });

        mBannerAd.uploadDislikeEvent("mediation_dislike_event");

        View expressAdView = mBannerAd.getExpressAdView();
        // The view goes to onStarShow only when the SDK supplies one; adding it to the container
        // is left to the caller.
        if (expressAdView != null && adContainer != null) {
            callback.onStarShow(mBannerAd,expressAdView);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer.setVisibility(View.GONE);
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        // After this, weakReference is null, so this instance cannot load again.
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }

    }

    /**
     * onStarShow gives the caller the ad and its view to attach; onClose gets null when the config
     * disables the banner.
     */
    public interface RenderBannerCallback{
        void onStarShow(TTNativeExpressAd ad , View view);

        void onClose(TTNativeExpressAd ad);
    }
}
