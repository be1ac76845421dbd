/*
 * Pager item for an ad slot; its itemType of 2 separates it from video items, which return 1.
 */
package com.calvevia.play.ui.playvideo.playview;

import com.alibaba.fastjson.JSON;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.ExtraObject;

public class AdInfo extends ExtraObject implements AdapterItem {
    public static final String TYPE_AD_DATA = "TYPE_AD";

    public String adId;

    public int adIndex;

    public boolean isStarted = false;

    public AdInfo(String adId, int adIndex) {
        this.adId = adId;
        this.adIndex = adIndex;
    }


    @Override
    public int itemType() {
        // ad item
        return 2;
    }

    /**
     * Ids come from adIndex, so two ads created with the same index report the same id.
     */
    @Override
    public int getId() {
        return adIndex;
    }

    public String dump() {
        return JSON.toJSONString(this);
    }
}
