/*
 * Declares the one callback a text banner uses to report an item tap.
 */
package com.calvevia.play.utils;

/**
 * 文字轮播条目点击，data 为条目文字，position 为其在数据中的下标。
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
