package com.zh.base.videopager;

/**
 * 竖屏分页里的一项。itemType：1 视频，2 广告。
 */
public interface AdapterItem {
    int itemType();

    int getId();
}
