/*
 * Callbacks a feed card sends to its host: four button taps with the holder and bound position, a
 * request to refresh an item's video URL, and playback progress with an end-of-episode flag.
 */
package com.calvevia.play.ui.playvideo.playlist.txvideo;

import com.calvevia.play.ui.playvideo.playview.VideoInfo;

public interface VideoEventListener {
    /**
     * 喜欢
     */
    void onLikeClick(TxVideoViewHolder viewHolder, int pos);

    /**
     * 追剧
     */
    void onFollowClick(TxVideoViewHolder viewHolder, int pos);

    /**
     * 分享
     */
    void onShareClick(TxVideoViewHolder viewHolder, int pos);

    /**
     * 查看完整短剧
     */
    void onSeekAllClick(TxVideoViewHolder viewHolder, int pos);

    /**
     * 更新URL
     */
    void updateUrl(TxVideoViewHolder viewHolder, VideoInfo videoInfo);

    /**
     * 播放进度
     */
    void onProgress(VideoInfo videoInfo, boolean isFinished);
}
