/*
 * A Serializable bean for one drama, holding its episode list, its optional watch record and its
 * feed-ad rules; apart from the nested AdConfigRule type it has no logic. Setters store lists by
 * reference and getters return them, so changing a returned list changes this object's data. The
 * nested Trace, VideoEpisode and AdConfigRule types are Serializable too.
 */
package com.example.api_common.mode;

import java.util.List;

/**
 * 短剧详情（THEATER_DETAILS 的回复），含全部剧集与观看记录。
 */
public class VideoModel implements java.io.Serializable {
    /**
     * An int, while VideoEpisode.vid is a long, so comparing the two widens this value.
     */
    private int id;
    private String title;
    private String cover;
    private String description;
    private List<String> tags;
    private String sale_type_show;
    /**
     * Kept apart from follows; setting one does not change the other.
     */
    private int is_follow;
    private int follows;
    private int free_num;  // 免费集数
    /**
     * A String, while free_num and member_ad_num are ints, so it must be parsed before any numeric
     * comparison, and this class fixes no format for its text.
     */
    private String ad_num;  // 看广告解锁的集数
    private int member_ad_num;
    private long shortplay_id;  // 内容 SDK 的短剧 id
    private String source;
    /**
     * Both 0 and 4 mean the app's own player, so a check for that mode must accept either value.
     */
    private int type;  // 播放方式：0/4 自有播放器，1 内容 SDK，5 已下架
    private int message_flow_ad_is_show;
    /**
     * Callers check for null before reading sequence or point.
     */
    private Trace trace;  // 无记录时为 null
    /**
     * The list is kept in the order it was given; this class does not sort it by sequence.
     */
    private List<VideoEpisode> video_episode;
    private List<AdConfigRule> adConfigRules;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getSale_type_show() {
        return sale_type_show;
    }

    public void setSale_type_show(String sale_type_show) {
        this.sale_type_show = sale_type_show;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public String getAd_num() {
        return ad_num;
    }

    public void setAd_num(String ad_num) {
        this.ad_num = ad_num;
    }

    public int getMember_ad_num() {
        return member_ad_num;
    }

    public void setMember_ad_num(int member_ad_num) {
        this.member_ad_num = member_ad_num;
    }

    public long getShortplay_id() {
        return shortplay_id;
    }

    public void setShortplay_id(long shortplay_id) {
        this.shortplay_id = shortplay_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessage_flow_ad_is_show() {
        return message_flow_ad_is_show;
    }

    public void setMessage_flow_ad_is_show(int message_flow_ad_is_show) {
        this.message_flow_ad_is_show = message_flow_ad_is_show;
    }

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace trace) {
        this.trace = trace;
    }

    public List<VideoEpisode> getVideo_episode() {
        return video_episode;
    }

    public void setVideo_episode(List<VideoEpisode> video_episode) {
        this.video_episode = video_episode;
    }

    public List<AdConfigRule> getAdConfigRules() {
        return adConfigRules;
    }

    public void setAdConfigRules(List<AdConfigRule> adConfigRules) {
        this.adConfigRules = adConfigRules;
    }

    /**
     * 第 start 到 end 集（从 1 开始）每隔 pop 集插一次信息流广告。
     */
    public static class AdConfigRule implements java.io.Serializable {
        private int start;
        private int end;
        /**
         * All three are plain ints with no checks here, so values such as pop 0 or start above end
         * reach the code that applies the rule unchanged.
         */
        private int pop;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getPop() {
            return pop;
        }

        public void setPop(int pop) {
            this.pop = pop;
        }
    }
}
