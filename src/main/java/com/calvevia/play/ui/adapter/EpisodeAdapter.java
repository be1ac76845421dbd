/*
 * Shows each VideoEpisode as a row with its episode number, title and lock label, and highlights
 * the row at checkedPosition. The click listener registered in the constructor looks up
 * onVideoClickListener when the click happens. Because of that, the listener can be set at any
 * time, and the episode passed on is taken from the adapter's list at the clicked position.
 */
package com.calvevia.play.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.example.api_common.mode.VideoEpisode;

import java.util.ArrayList;
import java.util.List;

/**
 * 分集列表：集数、标题、未解锁标记，当前集高亮。点击回调所点的剧集。
 */
public class EpisodeAdapter extends AutoRVAdapter<VideoEpisode> {
    /**
     * A value of -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int checkedPosition = -1;
    private OnVideoClickListener onVideoClickListener;

    public EpisodeAdapter(Context context) {
        super(context, new ArrayList<>());
        setOnItemClickListener((parent, view, position, id) -> {
            if (onVideoClickListener != null) {
                // The position indexes the adapter's own list directly.
                onVideoClickListener.onVideoClick(view, list.get(position), position);
            }
        });
    }

    public void setData(List<VideoEpisode> episodes) {
        list.clear();
        // Passing null leaves the list empty.
        if (episodes != null) {
            list.addAll(episodes);
        }
        notifyDataSetChanged();
    }

    /**
     * 0-based position of the episode now playing.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        // Rebinds every row, because the previously highlighted row also has to lose its colour.
        notifyDataSetChanged();
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_episode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoEpisode episode = list.get(position);
        boolean checked = position == checkedPosition;
        TextView numText = holder.getTextView(R.id.numText);
        TextView titleText = holder.getTextView(R.id.titleText);
        // The label uses the episode's own sequence number, not position + 1.
        numText.setText("第" + episode.getSequence() + "集");
        titleText.setText(TextUtils.isEmpty(episode.getTitle()) ? "" : episode.getTitle());
        int color = checked ? Color.parseColor("#FB6909") : Color.parseColor("#222222");
        numText.setTextColor(color);
        titleText.setTextColor(color);
        // The playing row shows the playing label and never the lock label, even if its access is
        // not 1.
        holder.getView(R.id.playingText).setVisibility(checked ? View.VISIBLE : View.GONE);
        // access 1 means the episode can be watched; anything else is still locked.
        holder.getView(R.id.lockText).setVisibility(!checked && episode.getAccess() != 1 ? View.VISIBLE : View.GONE);
    }

    public interface OnVideoClickListener {
        void onVideoClick(View view, VideoEpisode episode, int position);
    }
}
