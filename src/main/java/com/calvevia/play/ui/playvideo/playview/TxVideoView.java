/*
 * Pager cell that shows a cover image and a play button, and borrows a pooled TxxPlayer and an
 * externally supplied TXCloudVideoView only while a video plays. The expected order is bindData
 * (cover plus preload), then addVideoView, then startPlayback. startPlayback takes a player from
 * PlayManager, moves the video view beneath the cover, checks the URL age, starts playback and
 * installs the event listener. Taps toggle pause and resume, and stopPlayback gives back the view
 * and the player. Player events drive the cover, the bound SeekBar and the VideoEventListener
 * callbacks.
 */
package com.calvevia.play.ui.playvideo.playview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.calvevia.play.R;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Constants;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.downloader.ITXVodPreloadListener;
import com.tencent.rtmp.downloader.TXVodPreloadManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import timber.log.Timber;

public class TxVideoView extends FrameLayout {

    /**
     * Null until player() borrows one from PlayManager; stopPlayback returns it to the pool and
     * clears this field again.
     */
    private TxxPlayer player;

    /**
     * Video surface supplied through addVideoView; it can still be parented by another cell until
     * addPlayView moves it here.
     */
    private TXCloudVideoView playerView;

    private ImageView playButton;

    private ImageView coverView;

    /**
     * resumePlayback, pausePlayback and stopPlayback read its title without a null check, so
     * bindData has to run before any of them.
     */
    private VideoInfo videoInfo;

    private VideoEventListener videoEventListener;

    private SeekBar seekBar;


    /**
     * The cover and play button are built here, so both exist before any video surface is inserted
     * beneath them.
     */
    public TxVideoView(@NonNull Context context) {
        super(context);
        addCover();
    }

    /**
     * The bar's progress is treated as a percent of the duration, matching how progress events
     * write it back.
     */
    public void bindSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (player != null) {
                        player.getDuration();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging the thumb pauses playback; releasing it seeks and resumes.
                if (player != null) {
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    // Converts the released percent to seconds: progress 25 on a 120-second video
                    // seeks to 0.25 × 120 = 30. Playback then resumes through resumePlayback,
                    // which applies its own access and view checks.
                    float duration = player.getDuration();
                    float progress = seekBar.getProgress();
                    float progressPosition = (progress / 100f) * duration;
                    player.seek(progressPosition);
                    resumePlayback();
                }
            }
        });
    }

    /**
     * Only the first view is kept, and later calls just log. Every call installs the tap handler
     * again; that handler pauses when playing and resumes otherwise.
     */
    public void addVideoView(TXCloudVideoView videoView) {
        if (playerView == null) {
            Timber.d("addVideoView: 开始添加 playerView = %s", videoView);
            playerView = videoView;
        } else {
            Timber.d("addVideoView: 已存在 playerView = %s", videoView);
        }

        setOnClickListener(v -> {
            if (isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        });
    }


    /**
     * The cover fills the cell. The play button is added second, so it draws above the cover; it
     * starts hidden and only pausePlayback shows it.
     */
    public void addCover() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, params);

        /** 播放按钮 */
        playButton = new ImageView(getContext());
        playButton.setImageResource(R.mipmap.vevod_play_pause_layer_halfscreen_play);
        playButton.setVisibility(View.GONE);
        // A fixed 200 × 200 pixel size, centred in the cell.
        LayoutParams params2 = new LayoutParams(200, 200);
        params2.gravity = Gravity.CENTER;
        addView(playButton, params2);
    }

    /**
     * Lazily borrows a pooled player and sets it to loop. Repeat calls return the same instance
     * until stopPlayback clears the field.
     */
    public TxxPlayer player() {
        if (player == null) {
            player = PlayManager.getInstance().getPlayer();
            player.setLoop(true);
            Timber.d("player: 从对象池获取 playerId %d" ,player.getPlayerId());
        }
        return player;
    }

    public boolean isPlaying() {
        // False when no player is borrowed, so a tap before startPlayback goes to resumePlayback,
        // which then does nothing.
        return player != null && player.isPlaying();
    }

    /**
     * Shows the cover and starts a background preload; no player is involved yet. An empty URL
     * skips the preload.
     */
    public void bindData(VideoInfo videoData) {
        this.videoInfo = videoData;
        // 显示封面
        Timber.d("bindData: coverUrl " + videoData.coverUrl);
        coverView.setVisibility(View.VISIBLE);
        GlideUtils.loadImageWithCover(getContext(), videoData.coverUrl, coverView);
        Timber.d("bindData: 预加载 " + videoData.videoUrl);
        if (!TextUtils.isEmpty(videoData.videoUrl)) {
            preload(videoData.videoUrl);
        }
    }

    /**
     * Id of the running preload task, or -1 when none is running; stopPlayback uses it to cancel.
     */
    int taskId = -1;

    TXVodPreloadManager downloadManager;

    /**
     * Starts a preload through the shared TXVodPreloadManager, passing the URL, the fixed argument
     * 5 and the screen width times height. The returned id replaces taskId, so stopPlayback can
     * cancel only the latest task.
     */
    private void preload(String url) {
        int weight = SystemTools.getWeight(getContext());
        int height = SystemTools.getHeight(getContext());
        downloadManager
                = TXVodPreloadManager.getInstance(BaseApplication.getContext());
        taskId = downloadManager.startPreload(url, 5, weight * height, new ITXVodPreloadListener() {
            @Override
            public void onComplete(int taskID, String url) {
                Timber.d("preload onComplete: 预加载 " + videoInfo.videoUrl);
            }

            @Override
            public void onError(int taskID, String url, int code, String msg) {
                Timber.d("preload onError: 预加载 " + videoInfo.videoUrl);
            }
        });
    }


    ITXVodPlayListener vodPlayListener;

    /**
     * Builds a fresh listener on each startPlayback and installs it on the current player,
     * replacing any earlier one. It must run after player(), because it dereferences the player
     * field.
     */
    private void setPlayListener() {
        vodPlayListener = new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                switch (event) {
                    // Playback begin reports onPlayStatus(true). The first decoded frame reports
                    // false and hides the cover and play button so the video shows through.
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        Timber.d("onPlayEvent: PLAY_EVT_PLAY_BEGIN");
                        videoEventListener.onPlayStatus(true);
                        break;
                    case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                        Timber.d("onPlayEvent: VOD_PLAY_EVT_RCV_FIRST_I_FRAME");
                        Timber.d("onRcvFirstFrame: 开始播放完成 " + videoInfo.title);
                        videoEventListener.onPlayStatus(false);
                        coverView.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                    // Event code 6001 takes the same path as the end event.
                    case 6001:
                        Timber.d(
                                "onPlayEvent: PLAY_EVT_PLAY_END" + PreferenceUtils.getPrefInt(getContext(), Constants.PLAYVIDEO_STATUS, 0));
                        if (videoEventListener != null) {
                            // When the stored PLAYVIDEO_STATUS preference is 0, the video restarts
                            // from 0 and the finished callback waits 200 ms on a Handler. Any
                            // other value reports finished immediately.
                            if (PreferenceUtils.getPrefInt(getContext(), Constants.PLAYVIDEO_STATUS, 0)
                                    == 0) {
                                TxVideoView.this.player.seek(0);
                                TxVideoView.this.player.resume();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        videoEventListener.onProgress(videoInfo, true);
                                    }
                                }, 200);
                            } else {
                                videoEventListener.onProgress(videoInfo, true);
                            }
                        }
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                        // Stores the position in videoInfo, so a later startPlayback resumes there
                        // through setStartTime.
                        videoInfo.currentPlaybackTime = player.getCurrentPlaybackTime();
                        if (player.getCurrentPlaybackTime() > 0) {
                            videoEventListener.onPlayStatus(false);
                        }
                        if (seekBar != null) {
                            // Percent of the duration: 30 s played of 120 s gives 25. The periodic
                            // onProgress(false) callback goes out only while a SeekBar is bound.
                            float progress =
                                    (videoInfo.currentPlaybackTime / player.getDuration()) * 100f;
                            seekBar.setProgress((int) progress);
                            Timber.d("onPlayEvent111: " + event);
                            videoEventListener.onProgress(videoInfo, false);
                        }
                        break;
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        };
        player.setVodListener(vodPlayListener);
    }

    // The URL counts as expired ten minutes after it was fetched.
    private void isExpiredUrl(VideoInfo videoInfo) {
        long sub = System.currentTimeMillis() - videoInfo.videoUrlTime;
        // Integer division counts whole minutes. A URL fetched 9 min 59 s ago gives 599 / 60 = 9,
        // so it is kept; at 600 s the result is 10 and updateUrl is called. A videoUrlTime left at
        // 0 always counts as expired.
        long time = (sub / 1000 / 60) >= 10 ? 1 : 0;
        if (time == 1) {
            Timber.d("isExpiredUrl: %s 过期了 更换 url %s", videoInfo.title, videoInfo.videoUrl);
            if (videoEventListener != null) {
                videoEventListener.updateUrl(videoInfo);
            }
        }
    }

    private void addPlayView() {
        // Index 0 places the surface beneath the cover and play button. A surface still attached
        // elsewhere is first detached from its parent, which is cast to FrameLayout, because a
        // View can have only one parent.
        if (playerView.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(playerView, 0, params);
        } else {
            FrameLayout tempView = (FrameLayout) playerView.getParent();
            tempView.removeView(playerView);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(playerView, 0, params);
        }
    }

    /**
     * Does nothing when no data is bound, when access is 0, or before addVideoView has supplied a
     * surface.
     */
    public void startPlayback() {
        if (videoInfo == null) return;
        if (videoInfo.access == 0) {
            return;
        }

        if (playerView == null) return;

        Timber.d("startPlayback : 开始播放 " + videoInfo.title);
        // The player must exist before the view is attached and the start time is set. The expiry
        // check runs before play reads videoInfo.videoUrl, and setStartTime comes before play so
        // the saved position applies to the new stream.
        player();
        addPlayView();
        isExpiredUrl(videoInfo);
        player.setPlayerView(playerView);
        player.setStartTime(videoInfo.currentPlaybackTime);
        player.play(videoInfo.videoUrl);
        player.setAutoPlay(true);

        setPlayListener();
    }

    /**
     * Returns early when access is 0, when no surface is held or when no player is borrowed.
     * Otherwise it reattaches the surface before resuming; TxxPlayer records that view as it
     * passes it on.
     */
    public void resumePlayback() {
        Timber.d("resumePlayback : 恢复播放 " + videoInfo.title);
        if (videoInfo.access == 0) {
            return;
        }

        if (playerView == null) return;
        if (player != null) {
            player.setPlayerView(playerView);
            player.resume();
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * The play button is shown even when no player is borrowed.
     */
    public void pausePlayback() {
        Timber.d("pausePlayback : 暂停播放 " + videoInfo.title);
        if (player != null) {
            player.pause();
        }
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the saved position, so the next start begins at 0, and cancels any pending preload.
     */
    public void stopPlayback() {
        Timber.d("stopPlayback : 停止播放 " + videoInfo.title);
        videoInfo.currentPlaybackTime = 0;

        if (taskId != -1) {
            if (downloadManager != null) {
                downloadManager.stopPreload(taskId);
                taskId = -1;
                downloadManager = null;
            }
        }

        // Without a surface the method stops here: the player and its listener stay with this cell
        // and the cover is not shown again.
        if (playerView == null) return;
        removeView(playerView);
        playerView = null;

        // The listener is cleared before pooling, so the pooled player no longer reports to this
        // cell. releasePlayer then resets the rate and stops the player.
        if (player != null) {
            player.setVodListener(null);
        }
        vodPlayListener = null;
        PlayManager.getInstance().releasePlayer(player);
        player = null;

        coverView.setVisibility(VISIBLE);
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void destroy() {
    }

    /**
     * Callbacks to the cell's owner. updateUrl is asked for a fresh URL once the expiry check
     * finds the current one ten minutes old.
     */
    public interface VideoEventListener {

        void updateUrl(VideoInfo videoInfo);

        // true 开始播放 false 播放中
        void onPlayStatus(boolean isStart);

        /**
         * isFinished is true when playback reached its end and false for periodic progress.
         */
        void onProgress(VideoInfo videoInfo, boolean isFinished);
    }
}
