/*
 * One ad slot: its ad_id and an int status that stays 0 until set, which differs from the 1 that
 * marks it enabled.
 */
package com.calvevia.play.model;

/**
 * 一个广告位
 */
public class CsjAdModel {

    private String ad_id;
    private int status;//1=开启

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
