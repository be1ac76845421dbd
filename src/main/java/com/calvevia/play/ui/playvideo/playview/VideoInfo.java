/*
 * Video pager item built from server models by three factories that differ in where the id, URL
 * and access come from. The RecommendDataModel factory reads a JSON video model. createVideoInfo1
 * and the VideoEpisode factory join an SD URL with its auth key. videoUrlTime lets TxVideoView
 * tell when a URL is ten minutes old, access gates playback, and TxVideoView's progress events
 * write currentPlaybackTime.
 */
package com.calvevia.play.ui.playvideo.playview;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.api_common.mode.VideoEpisode;
import com.calvevia.play.bean.RecommendDataModel;
import com.calvevia.play.utils.TextUtils;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.ExtraObject;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo extends ExtraObject implements AdapterItem {
    public static final String TYPE_DATA_VIDEO = "TYPE_DATA_VIDEO";

    public String id;
    public String title;
    public String coverUrl;
    public String description;
    public String videoUrl;
    /**
     * Seconds, written from player progress and passed to setStartTime; stopPlayback resets it to
     * 0.
     */
    public float  currentPlaybackTime = 0;
    public long   duration            = 0;

    public int sequence = 1;

    // 是否解锁 0未解锁  1 已解锁
    public int access = 0;

    /**
     * Milliseconds from System.currentTimeMillis when the URL was set. The value 0 means never
     * set, which the expiry check treats as expired.
     */
    public long videoUrlTime = 0;

    @Override
    public int itemType() {
        //如果是默认数据为视频 item
        return 1;
    }

    /**
     * Non-numeric or null ids give 0: "42" becomes 42 and "abc" becomes 0.
     */
    @Override
    public int getId() {
        try {
        return Integer.parseInt(id);
        }catch (Exception e){
            return 0;
        }
    }


    /**
     * Early returns leave a blank item with access 0 and no extra attached. This factory never
     * sets access, so startPlayback refuses its items while access stays 0.
     */
    public static VideoInfo createVideoInfo(RecommendDataModel data) {
        VideoInfo videoInfo = new VideoInfo();
        VideoEpisode episode = data.getVideo_episode();
        if (episode == null) {
            return videoInfo;
        }
        videoInfo.id = episode.getId() + "";
        videoInfo.title = data.getTitle();
        videoInfo.coverUrl = data.getCover();
        videoInfo.description = data.getDescription();

        JSONObject model = JSON.parseObject(episode.getVideoModel());

        if (model == null) {
            return videoInfo;
        }
        // The cast applies before the multiplication, so seconds are truncated first: 12.7 becomes
        // 12 × 1000 = 12000 ms.
        videoInfo.duration = (long) model.getFloatValue("Duration") * 1000L;
        // Only the first play entry's MainPlayUrl is used, and videoUrlTime is stamped only when
        // an entry exists.
        JSONArray videoInfoList = model.getJSONArray("PlayInfoList");

        if (videoInfoList != null && !videoInfoList.isEmpty()) {
            JSONObject play = videoInfoList.getJSONObject(0);
            videoInfo.videoUrl = play.getString("MainPlayUrl");
            videoInfo.videoUrlTime = System.currentTimeMillis();
        }
        videoInfo.putExtra(TYPE_DATA_VIDEO, data);
        return videoInfo;
    }

    /**
     * Takes the id from the model rather than the episode, and marks the item unlocked (access 1)
     * whenever an episode exists.
     */
    public static VideoInfo createVideoInfo1(RecommendDataModel data) {
        VideoInfo videoInfo = new VideoInfo();

        String id = data.getId() + "";
        String title = data.getTitle();
        String coverUrl = data.getCover();
        String description = data.getDescription();
        VideoEpisode episode = data.getVideo_episode();
        if (episode == null) {
            return videoInfo;
        }

        long duration = episode.getDuration();
        String videoUrl = getVideoUrl(episode);

        videoInfo.videoUrl = videoUrl;
        videoInfo.id = id;
        videoInfo.title = title;
        videoInfo.coverUrl = coverUrl;
        videoInfo.access = 1;
        videoInfo.duration = duration;
        videoInfo.description = description;
        videoInfo.sequence = episode.getSequence();
        videoInfo.videoUrlTime = System.currentTimeMillis();
        videoInfo.putExtra(TYPE_DATA_VIDEO, data);
        return videoInfo;
    }

    @NonNull
    private static String getVideoUrl(VideoEpisode episode) {
        if (episode == null) {
            return "";
        }
        String playurls_sd = episode.getPlayurls_sd();
        if ("null".equals(playurls_sd) || TextUtils.isEmpty(playurls_sd)) {
            return "";
        }
        String sd_auth_key = episode.getSd_auth_key();

        if ("null".equals(sd_auth_key) || TextUtils.isEmpty(sd_auth_key)) {
            return "";
        }
        return playurls_sd + sd_auth_key;
    }


    /**
     * Access comes from the episode itself. data must be non-null, since it is read without a
     * check.
     */
    public static VideoInfo createVideoInfo(VideoEpisode data) {
        VideoInfo videoInfo = new VideoInfo();
        String id = data.getId() + "";
        String title = data.getTitle();
        String coverUrl = data.getCover();
        String description = data.getDescription();
        long duration = data.getDuration();
        String videoUrl = getVideoUrl(data);

        videoInfo.videoUrl = videoUrl;
        videoInfo.id = id;
        videoInfo.title = title;
        videoInfo.coverUrl = coverUrl;
        videoInfo.sequence = data.getSequence();
        videoInfo.access = data.getAccess();
        videoInfo.duration = duration;
        videoInfo.description = description;
        videoInfo.videoUrlTime = System.currentTimeMillis();
        videoInfo.putExtra(TYPE_DATA_VIDEO, data);
        return videoInfo;
    }


    /**
     * Null models are skipped, so the result can be shorter than the input; every item is built by
     * createVideoInfo1.
     */
    public static List<VideoInfo> getVideoList(List<RecommendDataModel> data) {
        List<VideoInfo> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            RecommendDataModel model = data.get(i);
            if (model != null) {
                VideoInfo videoInfo = createVideoInfo1(model);
                videoInfo.putExtra(TYPE_DATA_VIDEO, model);
                list.add(videoInfo);
            }
        }
        return list;
    }
}
