/*
 * Holds share content; cover is its only field.
 */
package com.calvevia.play.model;

/**
 * 分享内容
 */
public class ShareData {

    private String cover;//分享的图片

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
