package com.calvevia.play.ui.listener;

import android.view.View;

/**
 * Reports a click with the clicked view, a key, the item and its position.
 */
public interface OnVideoClickListener<T> {
    void onVideoClick(View view, String key, T object, int position);
}
