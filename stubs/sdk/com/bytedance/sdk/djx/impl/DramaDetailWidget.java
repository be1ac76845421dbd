// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the drama player widget.
// It renders no video: each episode page is a plain label with the app's custom view on top, and an
// episode "plays" for EPISODE_SECONDS on a main-looper timer (faster with the speed), reporting its
// position, then the next episode follows. A locked episode starts the unlock flow instead: the app is
// asked (unlockFlowStart), on confirmation it shows its own ad (showCustomAd), and a verified reward
// unlocks the number of episodes the app named, from this one on.
package com.bytedance.sdk.djx.impl;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXPlaySpeedScope;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.HashMap;
import java.util.Map;

class DramaDetailWidget implements IDJXWidget {
    /**
     * In this stub every episode lasts exactly 30 simulated seconds, whatever its real video
     * length: at speed 1, with TICK_MS of 1000, that is 30 ticks.
     */
    static final int EPISODE_SECONDS = 30;
    private static final int TICK_MS = 1000;

    private final DJXServiceImpl service;
    private final DJXDrama drama;
    private final DJXDramaDetailConfig config;
    private final DramaDetailFragment fragment = new DramaDetailFragment();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private FrameLayout page;
    private TextView label;
    private int index;
    private long positionMs;
    private float speed;
    private boolean resumed;
    private boolean playing;
    private boolean playReported;
    private boolean destroyed;
    private Object unlockFlow;

    DramaDetailWidget(DJXServiceImpl service, DJXWidgetDramaDetailParams params) {
        this.service = service;
        this.drama = service.drama(params.getDramaId());
        this.config = params.getConfig();
        this.index = Math.max(1, Math.min(params.getIndex(), drama.total));
        this.positionMs = params.getCurrentDuration() * 1000L;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        showEpisode(index, 0);
    }

    @Override
    public void setSpeedPlay(float speed, DJXPlaySpeedScope scope) {
        if (speed > 0) this.speed = speed;
    }

    @Override
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        stop();
        unlockFlow = null;
        IDJXDramaListener listener = config.getDramaListener();
        if (listener != null) listener.onDJXClose();
    }

    void onPageCreated(FrameLayout page) {
        this.page = page;
        showEpisode(index, positionMs);
    }

    void onPageDestroyed() {
        stop();
        page = null;
        label = null;
    }

    void onResumed() {
        resumed = true;
        play();
    }

    void onPaused() {
        resumed = false;
        stop();
    }

    private void showEpisode(int newIndex, long startMs) {
        stop();
        unlockFlow = null;
        index = Math.max(1, Math.min(newIndex, drama.total));
        positionMs = startMs;
        playReported = false;
        if (page == null || destroyed) return;
        Map<String, Object> map = indexMap();
        page.removeAllViews();
        label = new TextView(page.getContext());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        page.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        IDJXDramaListener listener = config.getDramaListener();
        if (listener != null) {
            View custom = listener.createCustomView(page, map);
            if (custom != null) page.addView(custom);
            listener.onDJXPageChange(index, map);
        }
        play();
        if (locked()) handler.post(this::startUnlockFlow);
    }

    private void play() {
        if (page == null) return;
        label.setText(drama.title + " 第" + index + "集" + (locked() ? " 未解锁" : ""));
        if (!resumed || destroyed || playing || locked()) return;
        playing = true;
        if (!playReported) {
            playReported = true;
            IDJXDramaListener listener = config.getDramaListener();
            if (listener != null) listener.onDJXVideoPlay(indexMap());
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void stop() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        if (!playing) return;
        float rate = speed > 0 ? speed : service.getGlobalSpeed();
        positionMs = Math.min(EPISODE_SECONDS * 1000L, positionMs + (long) (TICK_MS * rate));
        IDJXDramaListener listener = config.getDramaListener();
        if (listener != null) listener.onDurationChange(positionMs);
        if (positionMs < EPISODE_SECONDS * 1000L) {
            handler.postDelayed(tick, TICK_MS);
        } else if (index < drama.total) {
            showEpisode(index + 1, 0);
        } else {
            stop();
        }
    }

    private boolean locked() {
        return service.isLocked(drama.id, index, config.getFreeSet());
    }

    private Map<String, Object> indexMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        return map;
    }

    private void startUnlockFlow() {
        IDJXDramaUnlockListener listener = config.getUnlockListener();
        if (listener == null || destroyed || page == null || unlockFlow != null || !locked()) return;
        Object flow = new Object();
        unlockFlow = flow;
        DJXDrama current = new DJXDrama();
        current.id = drama.id;
        current.title = drama.title;
        current.total = drama.total;
        current.index = index;
        listener.unlockFlowStart(current, info -> {
            if (unlockFlow != flow) return;
            if (info == null || info.isCancelUnlock()) {
                endUnlockFlow(current, IDJXDramaUnlockListener.UnlockErrorStatus.USER_CANCEL);
                return;
            }
            listener.showCustomAd(current, new IDJXDramaUnlockListener.CustomAdCallback() {
                @Override
                public void onError() {
                    if (unlockFlow == flow) endUnlockFlow(current, IDJXDramaUnlockListener.UnlockErrorStatus.ERROR_AD_ERROR);
                }

                @Override
                public void onRewardVerify(DJXRewardAdResult result) {
                    if (unlockFlow != flow) return;
                    IDJXAdListener adListener = config.getAdListener();
                    if (result != null && result.isSuccess()) {
                        service.unlock(drama.id, current.index, info.getLockSet());
                        if (adListener != null) adListener.onDJXAdPlayComplete(indexMap());
                        endUnlockFlow(current, null);
                        play();
                    } else {
                        if (adListener != null) adListener.onSkippedVideo(indexMap());
                        endUnlockFlow(current, IDJXDramaUnlockListener.UnlockErrorStatus.DEV_RETURN_VERIFY_FAILED);
                    }
                }

                @Override
                public void onShow(String cpm) {
                }
            });
        }, indexMap());
    }

    private void endUnlockFlow(DJXDrama current, IDJXDramaUnlockListener.UnlockErrorStatus status) {
        unlockFlow = null;
        config.getUnlockListener().unlockFlowEnd(current, status, indexMap());
    }
}
