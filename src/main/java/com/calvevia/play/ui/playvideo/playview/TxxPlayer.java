/*
 * TXVodPlayer subclass used as the pooled player. It remembers the URL and the view it was last
 * given, and play always stops the current stream before starting a new one. onReset stops
 * playback but keeps state, while onDestroy also drops the listener and view, which is what
 * PlayManager relies on before pooling.
 */
package com.calvevia.play.ui.playvideo.playview;

import android.content.Context;

import com.calvevia.play.utils.TextUtils;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import timber.log.Timber;

public class TxxPlayer extends TXVodPlayer {

    /**
     * Counts constructions across all instances; it never decreases and is only logged.
     */
    private static int count = 0;


    private TXVodPlayConfig txConfig;

    private VideoInfo videoInfo;

    private String videoUrl;
    protected TXCloudVideoView playerView;


    public TxxPlayer(Context context) {
        super(context);
        count ++;
        Timber.d("TxxPlayer1  新建  player  , count = %d", count);
    }


    /**
     * Applies a fixed config: inexact seeks, progress events every 500 ms and one connect retry.
     * It also sets full-fill rendering, no looping and hardware decoding.
     */
    public void init() {
        txConfig = new TXVodPlayConfig();
        txConfig.setEnableAccurateSeek(false);
        txConfig.setProgressInterval(500);
        txConfig.setMaxBufferSize(50);
        txConfig.setMaxPreloadSize(10);
        txConfig.setConnectRetryCount(1);
        txConfig.setTimeout(2);
        txConfig.setMediaType(1);
        setConfig(txConfig);
        setRenderRotation(0);
        setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        setAudioNormalization(-17f);
        setBitrateIndex(-1);
        setLoop(false);
        enableHardwareDecode(true);
    }

    /**
     * Treats both an empty URL and the literal text "null" as missing.
     */
    public boolean isNullUrl() {
        return TextUtils.isEmpty(videoUrl) || videoUrl.equals("null");
    }

    public void play(String url) {
        Timber.d("play : url = " + url);
        videoUrl = url;
        // Stops any current stream and clears its last frame before starting the new URL.
        stopPlay(true);
        startVodPlay(url);
    }

    public void play(VideoInfo info) {
        Timber.d("play : url = " + info.videoUrl);
        videoInfo = info;
        videoUrl = videoInfo.videoUrl;
        stopPlay(true);
        startVodPlay(videoInfo.videoUrl);
    }

    public TXCloudVideoView getPlayerView() {
        return playerView;
    }

    @Override
    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
        super.setPlayerView(view);
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        super.setAutoPlay(isAutoPlay);
    }

    @Override
    public void pause() {
        super.pause();
    }
    /**
     * Seeks to 0 before pausing, so a later resume starts from the beginning.
     */
    public void pauseAndClear(){
        seek(0);
        pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Keeps the last frame, the listener and the view, unlike onDestroy.
     */
    public void onReset() {
        pause();
        stopPlay(false);
    }

    /**
     * Also drops the listener and the view reference; PlayManager calls it with true before
     * queueing the player.
     */
    public void onDestroy(boolean clearLastFrame) {
        pause();
        stopPlay(clearLastFrame);
        setVodListener(null);
        playerView = null;
    }

    public int getPlayerId() {
        return -1;
    }
}
