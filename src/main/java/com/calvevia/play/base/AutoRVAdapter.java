/*
 * Turns a layout id and a cached-view bind into a full RecyclerView adapter. Every bind, full or
 * partial, first wires the row click and then hands the row's ViewHolder to the subclass. Partial
 * binds fall back to the full bind unless a subclass overrides the payload variant.
 */
package com.calvevia.play.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类：子类给出行布局（onCreateViewLayoutID）并在 onBindViewHolder(ViewHolder, int) 里绑定数据。
 * 整行点击回调 setOnItemClickListener 设置的监听，只带 position（AdapterView 参数为 null）。
 */
public abstract class AutoRVAdapter<T> extends RecyclerView.Adapter<RVHolder> {

    protected Context context;
    protected List<T> list;
    private AdapterView.OnItemClickListener onItemClickListener;

    public AutoRVAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int onCreateViewLayoutID(int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    /**
     * This is the default for partial updates: the payloads are ignored and the whole row is
     * rebound.
     */
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because RecyclerView adds the row itself.
        return new RVHolder(LayoutInflater.from(parent.getContext()).inflate(onCreateViewLayoutID(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RVHolder holder, int position) {
        bindItemClick(holder);
        onBindViewHolder(holder.getViewHolder(), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RVHolder holder, int position, @NonNull List<Object> payloads) {
        bindItemClick(holder);
        onBindViewHolder(holder.getViewHolder(), position, payloads);
    }

    private void bindItemClick(RVHolder holder) {
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than at bind time, so it stays
            // correct after inserts or moves above the row. NO_POSITION means the row is being
            // removed, and the tap is dropped.
            int position = holder.getBindingAdapterPosition();
            // onDestroy may clear the listener after the row was bound, which is why the listener
            // is checked for null a second time.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // The id argument receives the position too, so listeners cannot read a real item
                // id from it.
                onItemClickListener.onItemClick(null, v, position, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 页面销毁时调用，释放点击监听。
     */
    public void onDestroy() {
        onItemClickListener = null;
    }
}
