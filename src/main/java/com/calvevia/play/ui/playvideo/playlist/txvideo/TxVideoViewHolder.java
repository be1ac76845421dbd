/*
 * Holds one page of the feed: a full-size player with the card's overlay of cover, titles, like,
 * follow, share and see-all controls above it. bind stores the VideoInfo, hands it to the player,
 * wires the buttons with the bound position and draws the overlay from the RecommendDataModel kept
 * in the item's extras. Button taps, playback progress and URL refresh requests all go to the
 * VideoEventListener set through setListeners, and upDataToUI redraws the overlay after that
 * listener changes the model.
 */
package com.calvevia.play.ui.playvideo.playlist.txvideo;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.api_common.mode.VideoEpisode;
import com.calvevia.play.R;
import com.calvevia.play.bean.RecommendDataModel;
import com.calvevia.play.ui.playvideo.playview.TxVideoView;
import com.calvevia.play.ui.playvideo.playview.VideoInfo;
import com.calvevia.play.ui.playvideo.playview.VideoViewHolder;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ViewClickUtils;
import com.calvevia.play.weight.ExpandableTextView;
import com.zh.base.videopager.AdapterItem;

import java.util.List;

import timber.log.Timber;

public class TxVideoViewHolder extends VideoViewHolder {
    TextView tvSn;
    ImageView imgCover;
    TextView tv_free;
    ImageView ivLike;
    TextView tvLike;
    ImageView icBinge;
    TextView tvBinge;
    ImageView icShare;
    TextView tv_title;
    ExpandableTextView theater_info;
    View layoutSeekAll;
    TextView tv_seeAll;
    /**
     * Set by the two-argument bind; null until the first bind.
     */
    private VideoInfo mBindingItem;
    /**
     * The model getExtra returned at bind; the listener edits it through getDataModel and then
     * calls upDataToUI to show the change.
     */
    private RecommendDataModel dataModel;
    private TxVideoView txVideoView;

    /**
     * Receives all card callbacks; while it is null, before setListeners or after release, taps
     * and player events are dropped.
     */
    private VideoEventListener listeners;
    private View layView;

    public TxVideoViewHolder(FrameLayout container) {
        super(container);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The player is added first and the overlay second, so the overlay is drawn on top of the
        // video.
        txVideoView = createVideoView(container);

        layView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_video_recomend, container, false);
        container.addView(layView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initView(layView);
    }


    private void initView(View layView) {
        tvSn = layView.findViewById(R.id.tvSn);
        imgCover = layView.findViewById(R.id.img_cover);
        tv_free = layView.findViewById(R.id.tv_free);
        ivLike = layView.findViewById(R.id.ivLike);
        tvLike = layView.findViewById(R.id.tvLike);
        icBinge = layView.findViewById(R.id.icBinge);
        tvBinge = layView.findViewById(R.id.tvBinge);
        icShare = layView.findViewById(R.id.icShare);
        tv_title = layView.findViewById(R.id.tv_title);
        theater_info = layView.findViewById(R.id.theater_info);


        tv_seeAll = layView.findViewById(R.id.tv_seeAll);
        layoutSeekAll = layView.findViewById(R.id.layoutSeekAll);


    }

    /**
     * Places the player at full size, top-centred, and relays its events: progress and URL refresh
     * requests go to the listener with this holder, and play status switches the cover's
     * visibility.
     */
    private TxVideoView createVideoView(FrameLayout container) {
        TxVideoView player = new TxVideoView(itemView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        container.addView(player, layoutParams);
        player.setVideoEventListener(new TxVideoView.VideoEventListener() {
            @Override
            public void onProgress(VideoInfo videoInfo, boolean isFinish) {
                if (listeners != null) {
                    listeners.onProgress(videoInfo, isFinish);
                }
            }

            @Override
            public void onPlayStatus(boolean isPlaying) {
                Timber.d("onPlayStatus   " + isPlaying);
                if (isPlaying) {
                    imgCover.setVisibility(View.VISIBLE);
                } else {
                    imgCover.setVisibility(View.GONE);
                }

            }

            @Override
            public void updateUrl(VideoInfo videoInfo) {
                if (listeners != null) {
                    listeners.updateUrl(TxVideoViewHolder.this, videoInfo);
                }

            }


        });
        return player;
    }

    @Override
    public TxVideoView videoView() {
        return txVideoView;
    }

    @Override
    public AdapterItem getBindingItem() {
        return mBindingItem;
    }

    public RecommendDataModel getDataModel() {
        return dataModel;
    }

    @Override
    public void bind(List<AdapterItem> list, int pos, List<Object> payloads) {
        // The base class handles the payloads first; an upDateUrl payload, sent after a refreshed
        // address arrives, then rebinds the player with the current item so it picks up the new
        // videoUrl.
        super.bind(list, pos, payloads);
        if (!payloads.isEmpty()) {
            if (payloads.contains("upDateUrl")) {
                txVideoView.bindData(mBindingItem);
            }


        }
    }

    @Override
    public void bind(List<AdapterItem> list, int pos) {
        // The cast requires every item in the list to be a VideoInfo.
        this.mBindingItem = (VideoInfo) list.get(pos);
        txVideoView.bindData(mBindingItem);
        // Listeners are attached again on each bind because pos changes when the holder is reused
        // for another row.
        setEventListener(pos);

        // A missing extra leaves dataModel null, and upDataToUI then draws nothing.
        dataModel = mBindingItem.getExtra("TYPE_DATA_VIDEO", RecommendDataModel.class);
        upDataToUI();


    }

    public void showCover() {
        imgCover.setVisibility(View.VISIBLE);
    }


    /**
     * Returns early when no model is bound. The episode description, like icon and like count are
     * drawn only when the model has an episode, while the title, sale label, cover and follow
     * state come from the model itself.
     */
    public void upDataToUI() {
        if (dataModel == null) {
            return;
        }
        tv_free.setText(dataModel.getSale_type_show());
        tv_title.setText(dataModel.getTitle());
        // %d takes the episode count, so a 60-episode series shows 60 in the see-all label.
        tv_seeAll.setText(String.format("观看完整短剧 全 %d 集", dataModel.getEpisodes()));


        SystemTools.setBitmapToImg(imgCover.getContext(), dataModel.getCover(), R.mipmap.seatimg, imgCover, 10, dataModel.getTitle() + dataModel.getId());
        VideoEpisode videoEpisode = dataModel.getVideo_episode();
        if (videoEpisode != null) {
            String content = "" + videoEpisode.getDescription();
            String description = "" + dataModel.getDescription();
            theater_info.setExpandableText(content, description);
            tvSn.setText(videoEpisode.getIspn());

            // is_like 1 shows the pressed icon and any other value the plain one; is_follow below
            // follows the same rule.
            if (videoEpisode.getIs_like() == 1) {
                ivLike.setImageResource(R.mipmap.ic_video_like_p);
            } else {
                ivLike.setImageResource(R.mipmap.ic_video_like);
            }
            int likeNum = videoEpisode.getLikes();
            tvLike.setText("" + likeNum);
        }

        if (dataModel != null) {
            if (dataModel.getIs_follow() == 1) {
                icBinge.setImageResource(R.mipmap.ic_video_binge_p);
            } else {
                icBinge.setImageResource(R.mipmap.ic_video_binge);
            }
            int fakefollowNum = dataModel.getFake_follows();
            tvBinge.setText("" + fakefollowNum);
        }

    }

    /**
     * Each click is ignored when ViewClickUtils reports a fast repeat on that view; otherwise it
     * is forwarded with this holder and the pos captured here, which stays fixed until the next
     * bind.
     */
    public void setEventListener(int pos) {
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick(ivLike)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onLikeClick(TxVideoViewHolder.this, pos);
                }
            }
        });

        icBinge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick(icBinge)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onFollowClick(TxVideoViewHolder.this, pos);
                }
            }
        });

        icShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick(icShare)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onShareClick(TxVideoViewHolder.this, pos);
                }
            }
        });

        layoutSeekAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewClickUtils.isFastClick(layoutSeekAll)) {
                    return;
                }
                if (listeners != null) {
                    listeners.onSeekAllClick(TxVideoViewHolder.this, pos);
                }
            }
        });
    }

    /**
     * Detaches the listener from both this holder and its player, so later taps and player events
     * reach nobody; bind does not restore it.
     */
    @Override
    public void release() {
        listeners = null;
        if (txVideoView != null) {
            txVideoView.setVideoEventListener(null);
        }

    }


    public void setListeners(VideoEventListener listeners) {
        this.listeners = listeners;
    }


}
