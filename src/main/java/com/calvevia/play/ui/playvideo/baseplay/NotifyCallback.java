/*
 * Events a playback fragment sends to its host, such as speed or episode picks, ad switches, video
 * changes by id and VIP taps.
 */
package com.calvevia.play.ui.playvideo.baseplay;

import com.calvevia.play.ui.playvideo.playview.VideoInfo;

public interface NotifyCallback {
    void checkedSpeed(int position);

    void checkedEpisode(int episode);

    void viewVideoDetails(int position);

    void switchAdsBy(int adState, int adSeconds);

    void updateVideoById(long id, boolean isNext);

    void openVipClick(VideoInfo params);
}
