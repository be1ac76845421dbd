/*
 * Keeps the page list and a map of every holder the factory made, keyed by the holder's identity
 * hash in hex. getItemViewType feeds each item's itemType to the factory, and binding gives the
 * holder the whole list with its position. Attach, detach and recycle events go straight to the
 * holder; release tells every holder made so far to release and then forgets them.
 */
package com.zh.base.videopager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖屏分页的适配器：页类型取自 AdapterItem.itemType()，页由 Factory 创建；记下创建过的页以便释放。
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final ViewHolder.Factory<? extends ViewHolder> factory;
    private final List<AdapterItem> items = new ArrayList<>();
    /**
     * Insertion-ordered, so getViewHolder and release walk holders in creation order.
     */
    private final Map<String, ViewHolder> holders = new LinkedHashMap<>();

    public MultiTypeAdapter(ViewHolder.Factory<? extends ViewHolder> factory) {
        this.factory = factory;
    }

    public void setAdapterItems(List<AdapterItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A full reset; the append, delete and insert methods send range notices instead, so only
        // the affected positions change.
        notifyDataSetChanged();
    }

    public void appendItems(List<AdapterItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The size before adding is the first new index: with 5 items and 3 appended, positions 5
        // to 7 are announced.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void deleteAdapterItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException before any notice is sent.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void insertAdapterItem(int position, AdapterItem item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public List<AdapterItem> getAdapterItems() {
        // The live list is returned, so editing it directly skips the notify calls.
        return items;
    }

    public AdapterItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * 当前绑定在该位置的页，没有时为 null。
     */
    public ViewHolder getViewHolder(int position) {
        // A linear search over every holder created so far.
        for (ViewHolder holder : holders.values()) {
            if (holder.getBindingAdapterPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    public Map<String, ViewHolder> getViewHolders() {
        return Collections.unmodifiableMap(holders);
    }

    public void release() {
        for (ViewHolder holder : holders.values()) {
            holder.release();
        }
        holders.clear();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = factory.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            // A factory that returns null for a type fails here at once instead of later inside
            // RecyclerView.
            throw new IllegalStateException("no ViewHolder for viewType " + viewType);
        }
        holders.put(Integer.toHexString(System.identityHashCode(holder)), holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise the holder gets the payloads for a
        // partial update.
        if (payloads.isEmpty()) {
            holder.bind(items, position);
        } else {
            holder.bind(items, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        holder.onViewRecycled();
    }
}
