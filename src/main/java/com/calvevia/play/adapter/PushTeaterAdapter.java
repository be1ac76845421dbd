/*
 * Backs a ViewPager2 with a private copy of the dramas it is given, one page per drama. Each page
 * shows cover, title and description, and a tap on the page hands that page's drama to the
 * listener.
 */
package com.calvevia.play.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 新剧轮播（ViewPager2 每页一部剧）：封面、标题、简介和“立即观看”。
 */
public class PushTeaterAdapter extends RecyclerView.Adapter<PushTeaterAdapter.PageHolder> {
    // A copy, so clearing or replacing it never touches the caller's lists.
    protected final List<PlayletModel> list = new ArrayList<>();
    /**
     * May be null, in which case taps on a page do nothing.
     */
    private final OnItemClickListener listener;

    /**
     * A null list gives a pager with no pages instead of failing.
     */
    public PushTeaterAdapter(List<PlayletModel> list, OnItemClickListener listener) {
        if (list != null) {
            this.list.addAll(list);
        }
        this.listener = listener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_teater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // The click handler captures this item, so a tap reports the drama bound to the page, not
        // the one at a later position.
        PlayletModel item = list.get(position);
        SystemTools.setBitmapToImg(holder.cover.getContext(), item.getCover(), R.mipmap.seatimg, holder.cover, 10, item.getTitle() + item.getId());
        holder.title.setText(item.getTitle());
        // A missing description is set to empty text so a recycled page drops the previous drama's
        // text.
        holder.desc.setText(TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView desc;

        /**
         * Looks the three views up once per holder, so binding a page does no view searches.
         */
        PageHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.coverImage);
            title = view.findViewById(R.id.titleText);
            desc = view.findViewById(R.id.despText);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PlayletModel item);
    }
}
