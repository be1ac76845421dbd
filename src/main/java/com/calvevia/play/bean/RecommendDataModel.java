/*
 * Data bean for one recommended entry, used as an AdapterItem. It holds display fields (title,
 * cover, subtitle, tags, description) alongside counts for episodes, displayed likes, follows and
 * shares. It also holds the free, ad-unlock and member ad-unlock episode limits. video_episode
 * carries the attached episode data. The class computes nothing from its fields: values go in
 * through setters and come out unchanged through getters.
 */
package com.calvevia.play.bean;

import com.example.api_common.mode.VideoEpisode;
import com.zh.base.videopager.AdapterItem;

import java.util.List;

public class RecommendDataModel implements AdapterItem {
    private int id;

    private String title;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String source;

    public void setId(int id) {
        this.id = id;
    }

    public String getIspn() {
        return ispn;
    }

    public void setIspn(String ispn) {
        this.ispn = ispn;
    }

    private String ispn;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;

    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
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

    public int getSale_type() {
        return sale_type;
    }

    public void setSale_type(int sale_type) {
        this.sale_type = sale_type;

    }

    public int getEpisodes() {
        return episodes;
    }

    public void setEpisodes(int episodes) {
        this.episodes = episodes;

    }

    public int getFake_likes() {
        return fake_likes;
    }

    public void setFake_likes(int fake_likes) {
        this.fake_likes = fake_likes;

    }

    public int getFake_follows() {
        return fake_follows;
    }

    public void setFake_follows(int fake_follows) {
        this.fake_follows = fake_follows;

    }

    public int getFake_shares() {
        return fake_shares;
    }

    public void setFake_shares(int fake_shares) {
        this.fake_shares = fake_shares;

    }

    public int getMember_ad_num() {
        return member_ad_num;
    }

    public void setMember_ad_num(int member_ad_num) {
        this.member_ad_num = member_ad_num;

    }

    public int getAd_num() {
        return ad_num;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;

    }

    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;

    }

    private String cover;
    private String subtitle;
    private String flags;
    private String description;
    private List<String> tags;
    private int sale_type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Separate from id, which is the value AdapterItem exposes through getId.
     */
    public int getShortplay_id() {
        return shortplay_id;
    }

    public void setShortplay_id(int shortplay_id) {
        this.shortplay_id = shortplay_id;
    }

    public VideoEpisode getVideo_episode() {
        return video_episode;
    }

    public void setVideo_episode(VideoEpisode video_episode) {
        this.video_episode = video_episode;
    }

    /**
     * Null until setVideo_episode is called.
     */
    private VideoEpisode video_episode;

    private int type;
    private int shortplay_id;
    /**
     * The display text that goes with sale_type. The two are set separately and never checked
     * against each other.
     */
    private String sale_type_show;

    public String getSale_type_show() {
        return sale_type_show;
    }

    public void setSale_type_show(String sale_type_show) {
        this.sale_type_show = sale_type_show;
    }

    /**
     * An int flag stored as given; nothing here interprets its values.
     */
    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Elements have an unknown type, so readers get Object and must cast. Nothing but null can be
     * added through this list's type.
     */
    public List<?> getTrace() {
        return trace;
    }

    public void setTrace(List<?> trace) {
        this.trace = trace;
    }

    private int is_follow;
    private int episodes;//总集数
    private int fake_likes;
    private int fake_follows;//假关注
    private int fake_shares;//假转发
    private int member_ad_num;//会员广告免看集数
    private int ad_num;//广告免看集数
    private int free_num;//免费多少集
    private List<?> trace;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int itemType() {
        return 1;
    }
}
