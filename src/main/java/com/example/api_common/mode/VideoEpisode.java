/*
 * A Serializable bean for one episode with no logic of its own; every field is read and written
 * only through its getter and setter. Numbers that are never set read as 0 and strings as null.
 */
package com.example.api_common.mode;

/**
 * 短剧的一集。播放地址为 playurls_sd + sd_auth_key；videoModel 为点播信息的 JSON 文本。
 */
public class VideoEpisode implements java.io.Serializable {
    private long id;
    /**
     * A long, while VideoModel.id is an int, so comparing the two widens the int.
     */
    private long vid;  // 所属短剧 id
    private int sequence;  // 第几集，从 1 开始
    private String title;
    private String cover;
    private String description;
    private long duration;
    private int access;  // 0 未解锁，1 已解锁
    /**
     * is_like and likes are set separately; changing one does not update the other.
     */
    private int is_like;
    private int likes;
    private String ispn;
    private String playurls_sd;
    private String sd_auth_key;
    /**
     * Despite its name this is a String of JSON text, not an instance of the VideoModel class in
     * this package, and it must be parsed before its fields can be read.
     */
    private String videoModel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getIspn() {
        return ispn;
    }

    public void setIspn(String ispn) {
        this.ispn = ispn;
    }

    public String getPlayurls_sd() {
        return playurls_sd;
    }

    public void setPlayurls_sd(String playurls_sd) {
        this.playurls_sd = playurls_sd;
    }

    public String getSd_auth_key() {
        return sd_auth_key;
    }

    public void setSd_auth_key(String sd_auth_key) {
        this.sd_auth_key = sd_auth_key;
    }

    public String getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(String videoModel) {
        this.videoModel = videoModel;
    }
}
