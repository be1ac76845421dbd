/*
 * Holds the ad configuration block: an app id, a server key, two timing values kept as numeric
 * text and one list of ad slots per ad type. It only stores values and does no parsing or
 * validation.
 */
package com.calvevia.play.model;

import java.util.List;

/**
 * 穿山甲广告配置（app配置中的csj）
 */
public class CSJADBeans {

    private String app_id;
    private String server_key;
    private String ad_stay_time;//秒，数字文本
    private String ad_fresh_time;//秒，数字文本
    /**
     * Each list stays null until its setter runs, so readers have to handle null as well as an
     * empty list.
     */
    private List<CsjAdModel> stimulate;//激励视频
    private List<CsjAdModel> message_flow;//信息流
    private List<CsjAdModel> open_screen;//开屏
    private List<CsjAdModel> draw_flow;//draw信息流
    private List<CsjAdModel> banner;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getServer_key() {
        return server_key;
    }

    public void setServer_key(String server_key) {
        this.server_key = server_key;
    }

    /**
     * Returned as raw text, so a caller needing a number must parse it; Integer.parseInt turns
     * "30" into 30 and throws on null or non-numeric text.
     */
    public String getAd_stay_time() {
        return ad_stay_time;
    }

    public void setAd_stay_time(String ad_stay_time) {
        this.ad_stay_time = ad_stay_time;
    }

    public String getAd_fresh_time() {
        return ad_fresh_time;
    }

    public void setAd_fresh_time(String ad_fresh_time) {
        this.ad_fresh_time = ad_fresh_time;
    }

    public List<CsjAdModel> getStimulate() {
        return stimulate;
    }

    public void setStimulate(List<CsjAdModel> stimulate) {
        this.stimulate = stimulate;
    }

    public List<CsjAdModel> getMessage_flow() {
        return message_flow;
    }

    public void setMessage_flow(List<CsjAdModel> message_flow) {
        this.message_flow = message_flow;
    }

    public List<CsjAdModel> getOpen_screen() {
        return open_screen;
    }

    public void setOpen_screen(List<CsjAdModel> open_screen) {
        this.open_screen = open_screen;
    }

    public List<CsjAdModel> getDraw_flow() {
        return draw_flow;
    }

    public void setDraw_flow(List<CsjAdModel> draw_flow) {
        this.draw_flow = draw_flow;
    }

    public List<CsjAdModel> getBanner() {
        return banner;
    }

    public void setBanner(List<CsjAdModel> banner) {
        this.banner = banner;
    }
}
