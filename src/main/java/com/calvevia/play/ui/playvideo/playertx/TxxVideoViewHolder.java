/*
 * Plays one episode in a full-screen pager slot with a detail overlay and a lock layer stacked
 * over the video. A full bind passes the VideoInfo to the TxVideoView, rewires every click handler
 * with the current position, reads the VideoEpisode extra and redraws the overlay from it and from
 * the series VideoModel. Player progress, URL requests and all taps are forwarded to one
 * VideoEventListener set through setListeners; release drops it. Touches, attach and being checked
 * show the overlay and restart a 5-second hide timer on the main looper. Detach, recycle,
 * unchecking and release cancel that timer.
 */
package com.calvevia.play.ui.playvideo.playertx;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoEpisode;
import com.example.api_common.mode.VideoModel;
import com.calvevia.play.R;
import com.calvevia.play.ui.playvideo.playview.TxVideoView;
import com.calvevia.play.ui.playvideo.playview.TxxPlayer;
import com.calvevia.play.ui.playvideo.playview.VideoInfo;
import com.calvevia.play.ui.playvideo.playview.VideoViewHolder;
import com.calvevia.play.utils.ViewClickUtils;
import com.calvevia.play.weight.ExpandableTextView;
import com.zh.base.videopager.AdapterItem;

import java.util.List;

public class TxxVideoViewHolder extends VideoViewHolder {
    TextView tvSn;           // 期数
    TextView tvLike;         // 点赞数量
    ImageView ivLike;        // 点赞图标

    // 追剧相关控件
    TextView tvBinge;        // 追剧数量
    ImageView icBinge;       // 追剧图标

    // 分享按钮
    ImageView icShare;       // 分享图标

    // 播放速度按钮
    LinearLayout layout_speed;
    TextView tv_speed;

    // 全部按钮
    TextView tv_seeAll;

    // 标题区域
    LinearLayout layout_title;
    TextView tv_title;
    SeekBar seekBar;
    TextView tv_free;       // 显示是否未免费
    // 介绍
    ExpandableTextView theater_info;
    private View layView;
    private View viewLock;

    /**
     * Created once per holder and reused for every item bound to it.
     */
    private TxVideoView txVideoView;
    private VideoInfo mBindingItem;
    /**
     * Episode read from the bound item's extras. While it is null, upDataToUI does nothing.
     */
    private VideoEpisode dataModel;
    /**
     * Series-level data that supplies the sale text, series description and follow state.
     * setVideoModel only swaps the reference, so upDataToUI must be called to show the change.
     */
    private VideoModel videoModel;
    /**
     * Holds the playback speed. setSpeed writes it even when no player exists, so the value is
     * applied again on the next attach.
     */
    private VideoConfig videoConfig;
    private VideoEventListener listeners;
    private Runnable hideRunnable;
    /**
     * Bound to the main looper so hideLayView always runs on the UI thread.
     */
    private Handler hideHandler;
    private View layoutLockAD;
    private View layoutLockVip;
    // 控制栏隐藏延迟时间(ms)
    private static final long HIDE_DELAY = 5000;

    public interface VideoEventListener {
        void onProgress(VideoInfo item, boolean isFinished);

        void onLikeClick(TxxVideoViewHolder holder, int pos);

        void onFollowClick(TxxVideoViewHolder holder, int pos); // 追剧回调

        void onShareClick(TxxVideoViewHolder holder, int pos);

        void updateUrl(TxxVideoViewHolder holder, VideoInfo item);

        void onSeekAllClick(int pos);

        void onTitleClick(int pos);

        void opnVipClick(TxxVideoViewHolder holder);

        void onSpeedClick(int pos);
    }

    /**
     * Children are added in order: video, then overlay, then lock. Later FrameLayout children draw
     * on top, so the lock layer covers the other two.
     */
    public TxxVideoViewHolder(FrameLayout videoViewContainer, VideoModel videoModel, VideoConfig videoConfig) {
        super(videoViewContainer);
        this.videoModel = videoModel;
        this.videoConfig = videoConfig;
        // 创建视频View
        txVideoView = createVideoView(videoViewContainer);
        videoViewContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 创建详情View
        layView = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.view_player_video_details, videoViewContainer, false);
        viewLock = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.view_lock, videoViewContainer, false);
        videoViewContainer.addView(txVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoViewContainer.addView(layView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoViewContainer.addView(viewLock, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        // initView binds the seek bar to txVideoView, so createVideoView must run before it.
        initView(layView);
        initVipLockView(viewLock);
        // The lock layer gets no touch listener, so taps on it do not restart the hide timer.
        setupTouchListeners(videoViewContainer, txVideoView, layView);

        // The touch listeners set above read these fields. startHideTimer's null checks cover any
        // call made before they exist.
        hideHandler = new Handler(Looper.getMainLooper());
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideLayView();
            }
        };
    }

    private void setupTouchListeners(View... views) {
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN restarts the timer. Returning false leaves the event
                // unconsumed, so clicks and seek-bar drags still reach their views.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startHideTimer();
                }
                return false;
            }
        };

        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(touchListener);
            }
        }
    }

    private void initVipLockView(View view) {
        layoutLockVip = view.findViewById(R.id.layoutLockVip);
        layoutLockAD = view.findViewById(R.id.layoutLockAD);
        // The ad unlock option starts hidden, and nothing in this class shows it again, so only
        // the VIP option is offered.
        layoutLockAD.setVisibility(View.GONE);
    }

    private void initView(View view) {
        // 点赞组件
        ivLike = view.findViewById(R.id.ivLike);
        tvLike = view.findViewById(R.id.tvLike);
        // 追剧组件
        icBinge = view.findViewById(R.id.icBinge);
        tvBinge = view.findViewById(R.id.tvBinge);
        // 分享组件
        icShare = view.findViewById(R.id.icShare);
        // 期数
        tvSn = view.findViewById(R.id.tvSn);
        layout_title = view.findViewById(R.id.layout_title);
        tv_title = view.findViewById(R.id.tv_title);
        tv_free = view.findViewById(R.id.tv_free);
        theater_info = view.findViewById(R.id.theater_info);
        tv_seeAll = view.findViewById(R.id.tv_seeAll);
        tv_speed = view.findViewById(R.id.tv_speed);
        layout_speed = view.findViewById(R.id.layout_speed);

        seekBar = view.findViewById(R.id.seekBar);
        if (txVideoView != null) {
            txVideoView.bindSeekBar(seekBar);
        }
    }


    @Override
    public void onViewAttachedToWindow() {
        // Applies the stored speed each time the holder is attached. For example, a stored 1.5
        // sets the player rate to 1.5 and the label to "1.5X".
        float speed = videoConfig.getSpeed();
        setSpeed(speed);
        startHideTimer();
    }

    public void setSpeed(float speed) {
        videoConfig.setSpeed(speed);
        if (txVideoView != null) {
            TxxPlayer txxPlayer = txVideoView.player();
            // The label changes only when a player exists. Without one, the config holds the new
            // speed but the label keeps its old text.
            if (txxPlayer != null) {
                txxPlayer.setRate(speed);
                if (tv_speed != null) {
                    // Float concatenation always shows one decimal for whole values: 1f becomes
                    // "1.0X" and 2f becomes "2.0X".
                    tv_speed.setText(speed + "X");
                }
            }
        }
    }

    private TxVideoView createVideoView(FrameLayout videoViewContainer) {
        TxVideoView videoView = new TxVideoView(videoViewContainer.getContext());
        // The listeners field is read when each event fires, so calling setListeners after
        // construction still receives events. onPlayStatus is ignored.
        videoView.setVideoEventListener(new TxVideoView.VideoEventListener() {
            @Override
            public void onProgress(VideoInfo item, boolean isFinished) {
                if (listeners != null) {
                    listeners.onProgress(item, isFinished);
                }
            }

            @Override
            public void onPlayStatus(boolean isStart) {
            }

            @Override
            public void updateUrl(VideoInfo item) {
                if (listeners != null) {
                    listeners.updateUrl(TxxVideoViewHolder.this, item);
                }
            }
        });
        return videoView;
    }

    @Override
    public TxVideoView videoView() {
        return txVideoView;
    }

    @Override
    public AdapterItem getBindingItem() {
        return mBindingItem;
    }

    public VideoEpisode getDataModel() {
        return dataModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    @Override
    public void bind(List<AdapterItem> data, int pos, List<Object> payloads) {
        // Only two payloads act: "upDateUrl" starts playback and "update_like" redraws the
        // overlay from the episode. If both are present, start wins, and anything else does nothing.
        if (payloads == null) return;
        if (payloads.contains("upDateUrl")) {
            // Playback starts on the data already bound, without rebinding the item.
            txVideoView.startPlayback();
        } else if (payloads.contains("update_like")) {
            upDataToUI();
        }
    }

    @Override
    public void bind(List<AdapterItem> data, int pos) {
        // Assumes every item bound at this position is a VideoInfo; any other type fails the cast.
        VideoInfo item = (VideoInfo) data.get(pos);
        this.mBindingItem = item;
        txVideoView.bindData(item);
        // Handlers capture pos and are replaced only by a full bind, so partial binds keep the
        // position from the last full bind.
        setEventListener(pos);
        // If this yields null, upDataToUI returns early and the overlay keeps the previous item's
        // text.
        this.dataModel = mBindingItem.getExtra("TYPE_DATA_VIDEO", VideoEpisode.class);
        upDataToUI();
    }

    public void upDataToUI() {
        if (dataModel == null) {
            return;
        }
        // 更新剧集信息及点赞状态
        tvSn.setText(dataModel.getIspn());
        // Only dataModel is checked above, so videoModel must be set before this runs.
        tv_free.setText(videoModel.getSale_type_show());
        tv_title.setText(dataModel.getTitle());
        // Concatenating with an empty string turns a null description into the text "null".
        String theaterNameTxt = "" + dataModel.getDescription();
        String theaterInfoTxt = "" + videoModel.getDescription();
        theater_info.setExpandableText(theaterNameTxt, theaterInfoTxt);
        // An access value of 1 hides the lock layer. Any other value shows it over the video.
        if (dataModel.getAccess() == 1) {
            viewLock.setVisibility(View.GONE);
        } else {
            viewLock.setVisibility(View.VISIBLE);
        }
        if (dataModel.getIs_like() == 1) {
            ivLike.setImageResource(R.mipmap.ic_video_like_p);
        } else {
            ivLike.setImageResource(R.mipmap.ic_video_like);
        }

        int likeCount = dataModel.getLikes();
        tvLike.setText("" + likeCount);

        // 更新追剧状态
        if (dataModel != null && videoModel.getIs_follow() == 1) {
            icBinge.setImageResource(R.mipmap.ic_video_binge_p);
        } else {
            icBinge.setImageResource(R.mipmap.ic_video_binge);
        }

        int followCount = videoModel.getFollows();
        tvBinge.setText("" + followCount);
    }

    /**
     * Each handler drops rapid repeat taps through isFastClick, then forwards the event only when
     * a listener is set.
     */
    public void setEventListener(int pos) {
        // 点赞按钮点击事件
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick(ivLike)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onLikeClick(TxxVideoViewHolder.this, pos);
                }
            }
        });

        // 追剧按钮点击事件
        icBinge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick(icBinge)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onFollowClick(TxxVideoViewHolder.this, pos);
                }
            }
        });

        // 分享按钮点击事件
        icShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick(icShare)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onShareClick(TxxVideoViewHolder.this, pos);
                }
            }
        });


        // 播放速度按钮点击事件
        layout_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtils.isFastClick(layout_speed)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onSpeedClick(pos);
                }
            }
        });

        // 全部按钮点击事件
        tv_seeAll.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick(v)) {
                return;
            }
            if (listeners != null) {
                listeners.onSeekAllClick(pos);
            }
        });

        // 标题区域点击事件
        layout_title.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick(v)) {
                return;
            }
            if (listeners != null) {
                listeners.onTitleClick(pos);
            }
        });

        // 开启VIP点击事件
        layoutLockVip.setOnClickListener(v -> {
            if (ViewClickUtils.isFastClick(v)) {
                return;
            }
            if (listeners != null) {
                // Passes the holder itself rather than a position, so the receiver can act on this
                // holder.
                listeners.opnVipClick(this);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Cancelling here keeps a pending hide from firing on a view that is off screen.
        stopHideTimer();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        stopHideTimer();
    }

    @Override
    public void checkedHolder(boolean checkHolder) {
        super.checkedHolder(checkHolder);
        // Becoming checked shows the overlay and schedules its hide. Becoming unchecked only
        // cancels the pending hide and leaves the overlay's visibility as it is.
        if (checkHolder) {
            startHideTimer();
        } else {
            stopHideTimer();
        }
    }

    private void showLayView() {
        if (layView != null) {
            layView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLayView() {
        if (layView != null) {
            layView.setVisibility(View.GONE);
        }
    }

    private void startHideTimer() {
        if (hideHandler != null && hideRunnable != null) {
            // Removing first keeps at most one hide pending, so each touch moves the hide to 5000
            // ms after the latest ACTION_DOWN. For example, touches at 0 s and 3 s hide the
            // overlay at 8 s.
            hideHandler.removeCallbacks(hideRunnable);
            showLayView();
            hideHandler.postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    private void stopHideTimer() {
        if (hideHandler != null && hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void release() {
        // Clears both relay layers, the holder's listener and the video view's listener, so late
        // player events reach no caller.
        if (txVideoView != null) {
            this.listeners = null;
            txVideoView.setVideoEventListener(null);
        }
        stopHideTimer();
        super.release();
    }

    public void setListeners(VideoEventListener listeners) {
        this.listeners = listeners;
    }


}
