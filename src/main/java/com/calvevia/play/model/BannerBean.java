/*
 * Holds one banner entry, whose only field cover_show has a plain getter and setter.
 */
package com.calvevia.play.model;

/**
 * 轮播图
 */
public class BannerBean {

    private String cover_show;

    public String getCover_show() {
        return cover_show;
    }

    public void setCover_show(String cover_show) {
        this.cover_show = cover_show;
    }
}
