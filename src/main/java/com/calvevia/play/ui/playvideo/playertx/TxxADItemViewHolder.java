/*
 * Shows a draw-feed ad inside one full-screen pager slot, with a placeholder page underneath it.
 * The constructor fills the FrameLayout with a placeholder whose lock button posts an "OpenVip"
 * EventBus event. bind asks the ADDrawFeed for a new ad only when a different item object arrives,
 * then docks the first rendered view at the bottom, swapping out the previous one. A failed render
 * clears the container back to the placeholder alone, and release passes cleanup to the ad
 * manager's onRecycle.
 */
package com.calvevia.play.ui.playvideo.playertx;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.calvevia.play.R;
import com.calvevia.play.ad.ADDrawFeed;
import com.calvevia.play.ad.AdManager;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.ui.playvideo.playview.AdInfo;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TxxADItemViewHolder extends ViewHolder {
    private final ADDrawFeed adManager;
    public final FrameLayout videoViewContainer;
    public AdInfo mItem;
    View view;
    /**
     * The ad view currently attached. It is kept so the next successful render can remove it
     * before adding its replacement, and a failed render does not reset it.
     */
    View lastView;
    /**
     * The fallback page, shown until an ad renders and restored after each failed render.
     */
    private View placeholderView;

    public TxxADItemViewHolder(View itemView, ADDrawFeed mAdManager) {
        super(itemView);
        this.adManager = mAdManager;
        videoViewContainer = (FrameLayout) itemView;
        videoViewContainer.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
        ));
        // With a null root, the layout's own root params are not applied, so the size comes from
        // the addView call below.
        placeholderView = LayoutInflater.from(videoViewContainer.getContext()).inflate(R.layout.view_ad_defulat_img, null, false);
        placeholderView.findViewById(R.id.layoutLockVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean goes to the default EventBus, where whichever subscriber matches this
                // type and action handles it.
                EventBean eventBean = new EventBean();
                eventBean.setType(10001);
                eventBean.setActon("OpenVip");
                EventBus.getDefault().post(eventBean);
            }
        });
        videoViewContainer.addView(placeholderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    @Override
    public void bind(List<AdapterItem> data, int pos) {
        Timber.d("bind: %s", pos);
        AdInfo item = (AdInfo) data.get(pos);
        // The check is by identity, so rebinding the same AdInfo object keeps the current ad with
        // no new request, while an equal but distinct object starts a new one.
        if (mItem != item) {
            mItem = item;
            adManager.initDrawFeedAd(new AdManager.RenderFeedCallback<TTDrawFeedAd>() {
                @Override
                public void onRenderViewSuccess(List<View> views) {
                    // Only the first rendered view is used, and a null or empty list leaves the
                    // container unchanged.
                    if (views != null && views.size() > 0) {
                        view = views.get(0);
                        if (lastView != null) {
                            videoViewContainer.removeView(lastView);
                        }
                        // Full width and wrapped height with bottom gravity pin the ad to the
                        // bottom edge, over the placeholder, which stays in place.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM;
                        videoViewContainer.addView(view, params);
                        lastView = view;
                    }
                }

                @Override
                public void onRenderSuccess(List<TTDrawFeedAd> adList) {

                }

                @Override
                public void onRenderFail(String msg) {
                    // This removes every child, including the last ad view, then puts the
                    // placeholder back at full size.
                    videoViewContainer.removeAllViews();
                    videoViewContainer.addView(placeholderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            );
        }
    }

    @Override
    public AdInfo getBindingItem() {
        return mItem;
    }

    @Override
    public void release() {
        super.release();
        adManager.onRecycle();
    }
}
