// Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp): a player that "plays" a URL on a
// timer on the main looper and renders nothing. After startVodPlay it reports PLAY_BEGIN and
// RCV_FIRST_I_FRAME, then PLAY_PROGRESS every progress interval (position advanced by the rate) and,
// at the end of the fixed-length video, PLAY_END (or 6001, one loop done, when looping, and goes on).
// It plays only with a licence a licence server granted (TXLiveBase.setLicence); without one startVodPlay
// keeps the URL and start position (seek, duration and position answer) but sends no events at all.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private static final int EVT_LOOP_ONCE_COMPLETE = 6001;
    /** Every stand-in video lasts this many seconds. */
    private static final float DURATION = 15f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private TXVodPlayConfig config = new TXVodPlayConfig();
    private ITXVodPlayListener listener;
    private String url;
    private boolean autoPlay = true;
    private boolean loop;
    private boolean prepared;
    private boolean playing;
    private float startTime;
    private float position;
    private float rate = 1f;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        if (config != null) this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAudioNormalization(float value) {
    }

    public void setBitrateIndex(int index) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Position in seconds the next startVodPlay begins at. */
    public void setStartTime(float seconds) {
        startTime = seconds;
    }

    public void setRate(float rate) {
        if (rate > 0) this.rate = rate;
    }

    public int startVodPlay(String url) {
        stopPlay(true);
        if (TextUtils.isEmpty(url)) return -1;
        this.url = url;
        position = Math.max(0, Math.min(startTime, DURATION));
        startTime = 0;
        if (!TXLiveBase.getInstance().isGranted()) return 0;
        // Prepared a moment later, so a listener set right after this call hears every event.
        handler.postDelayed(() -> {
            prepared = true;
            if (autoPlay) {
                playing = true;
                event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
                scheduleTick();
            }
        }, 100);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        url = null;
        prepared = false;
        playing = false;
        position = 0;
        return 0;
    }

    public void pause() {
        if (!prepared) autoPlay = false;
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (url == null || playing) return;
        if (!prepared) {
            autoPlay = true;
            return;
        }
        playing = true;
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        scheduleTick();
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (url != null) position = Math.max(0, Math.min(seconds, DURATION));
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getDuration() {
        return url != null ? DURATION : 0;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, config.progressInterval);
    }

    private void onTick() {
        if (!playing) return;
        position = Math.min(DURATION, position + config.progressInterval / 1000f * rate);
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
        if (position < DURATION) {
            scheduleTick();
        } else if (loop) {
            event(EVT_LOOP_ONCE_COMPLETE);
            if (playing) {
                position = 0;
                scheduleTick();
            }
        } else {
            playing = false;
            event(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
    }

    private void event(int event) {
        if (listener != null) listener.onPlayEvent(this, event, new Bundle());
    }
}
