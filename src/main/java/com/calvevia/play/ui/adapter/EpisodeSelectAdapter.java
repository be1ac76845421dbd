/*
 * Tab strip with one tab per BLOCK episodes. The tab count is the total rounded up to whole
 * blocks. Tapping a tab moves the highlight and reports the tab index with its range label.
 * Callers also call setSelectPosition to move the highlight without a tap, for example while the
 * episode list scrolls.
 */
package com.calvevia.play.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;

/**
 * 分集区段页签，每 30 集一段（1-30、31-60…），选中段高亮。
 */
public class EpisodeSelectAdapter extends RecyclerView.Adapter<EpisodeSelectAdapter.TabHolder> {
    /**
     * Public so callers can convert an episode position to a tab index (position / BLOCK) and back
     * (index * BLOCK).
     */
    public static final int BLOCK = 30;
    private int total = 0;
    private int selectPosition = 0;
    private OnTextSelectListener onTextSelectListener;

    /**
     * Takes the total number of episodes.
     */
    public void setData(int total) {
        this.total = total;
        notifyDataSetChanged();
    }

    /**
     * Takes a block index (episode position / 30); values out of range are ignored.
     */
    public void setSelectPosition(int position) {
        // Before setData, the item count is 0, so every call is ignored. Repeating the current
        // index causes no redraw.
        if (position < 0 || position >= getItemCount() || position == selectPosition) {
            return;
        }
        int old = selectPosition;
        selectPosition = position;
        // Only the old and the new tab are rebound.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void setOnTextSelectListener(OnTextSelectListener onTextSelectListener) {
        this.onTextSelectListener = onTextSelectListener;
    }

    private String getLabel(int index) {
        // Example with total 75: index 0 gives "1-30", index 1 gives "31-60", and index 2 gives
        // "61-75", because Math.min caps the last block at the total.
        return (index * BLOCK + 1) + "-" + Math.min((index + 1) * BLOCK, total);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        boolean selected = position == selectPosition;
        holder.text.setText(getLabel(position));
        holder.text.setTextColor(selected ? Color.parseColor("#FB6909") : Color.parseColor("#666666"));
        holder.itemView.setBackgroundResource(selected ? R.drawable.flag_selec_shape : R.drawable.flag_selec_shape2);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because a bound holder can be moved or rebound.
            // NO_POSITION means the holder has no current adapter position.
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // The highlight is moved before the listener runs, so the listener sees the new
            // selection.
            setSelectPosition(index);
            if (onTextSelectListener != null) {
                onTextSelectListener.onTextSelect(index, getLabel(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Ceiling division. Totals of 0, 30, 31 and 75 give 0, 1, 2 and 3 tabs.
        return (total + BLOCK - 1) / BLOCK;
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TabHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
        }
    }

    public interface OnTextSelectListener {
        void onTextSelect(int index, String results);
    }
}
