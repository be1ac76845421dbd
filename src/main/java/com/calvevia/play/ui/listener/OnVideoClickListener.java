package com.calvevia.play.ui.listener;

import android.view.View;

/**
 * Reports a click with the clicked view, bndrResultKey, the item and its position.
 */
public interface OnVideoClickListener<T> {
    void onVideoClick(View view, String bndrResultKey, T object, int position);
}
