/*
 * Reports a click inside a list item with its view, tag, data and position.
 */
package com.calvevia.play.listener;

import android.view.View;

/**
 * 列表条目点击，tag 区分同一条目里的不同控件（整条点击时为空串）。
 */
public interface AdapterItemOnClickListener<T> {
    void onItemClick(View view, String tag, T item, int position);
}
