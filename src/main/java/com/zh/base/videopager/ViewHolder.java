/*
 * Defines the base page holder for a vertically paged RecyclerView. Subclasses must supply full
 * binding and the bound item. Partial rebinding, attach, detach and recycle hooks, actions,
 * selection, pause state and release default to doing nothing or returning false. A Factory builds
 * holders per view type and may return null.
 */
package com.zh.base.videopager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 竖屏分页的一页。由 MultiTypeAdapter 绑定数据并转发附着/回收；播放控制通过 executeAction。
 */
public abstract class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(List<AdapterItem> items, int position);

    /**
     * 局部刷新（payloads 非空时才会调到这里），默认不做整页重绑。
     */
    public void bind(List<AdapterItem> items, int position, List<Object> payloads) {
    }

    public abstract AdapterItem getBindingItem();

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    public void onViewRecycled() {
    }

    public void executeAction(int action, Object... params) {
    }

    /**
     * 该页是否为当前选中页。
     */
    public void checkedHolder(boolean checked) {
    }

    /**
     * The default of false leaves the back press unconsumed, so the screen handles it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public void release() {
    }

    public interface Factory<VH extends ViewHolder> {
        @Nullable
        VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
    }
}
