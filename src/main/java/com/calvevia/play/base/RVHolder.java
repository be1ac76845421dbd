/*
 * Wraps each inflated row and builds its view cache once in the constructor, so every later bind
 * of that row reuses the same ViewHolder.
 */
package com.calvevia.play.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * AutoRVAdapter 的行，子类通过 getViewHolder() 的控件缓存取控件。
 */
public class RVHolder extends RecyclerView.ViewHolder {

    private final ViewHolder viewHolder;

    public RVHolder(@NonNull View itemView) {
        super(itemView);
        viewHolder = ViewHolder.getViewHolder(itemView);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }
}
