/*
 * Lists ranked dramas from its own copy of the list, numbering each row by its position so rank 1
 * is the first row. setData and clearList replace or empty the rows and redraw everything, while
 * addData merges an accumulated list and notifies only the rows that changed or were added. Clicks
 * go to the listener set through AutoRVAdapter.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜列表：名次、封面、标题、标签、简介和热度，名次即位置。点击由外层处理。
 */
public class RankListAdapter extends AutoRVAdapter<PlayletModel> {

    /**
     * Holds a copy: RankListActivity passes a tab's cached list and later grows that cache itself.
     */
    public RankListAdapter(Context context, List<PlayletModel> list) {
        super(context, new ArrayList<>(list));
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Always clears before copying, then redraws all rows; the rank numbers are recomputed from
     * the new positions.
     */
    public void setData(List<PlayletModel> models) {
        list.clear();
        list.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Takes the whole accumulated list: rows already held are replaced in place, the rest appended.
     */
    public void addData(List<PlayletModel> models) {
        // Example: holding 20 rows and given 30 whose first 20 are the same objects, no row is
        // marked changed and rows 20 to 29 are announced as one insert of 10.
        int oldSize = list.size();
        for (int i = 0; i < models.size(); i++) {
            if (i < oldSize) {
                // The test is object identity, so an equal but newly created model still counts as
                // changed and is redrawn.
                if (list.get(i) != models.get(i)) {
                    list.set(i, models.get(i));
                    notifyItemChanged(i);
                }
            } else {
                list.add(models.get(i));
            }
        }
        // The insert notice is sent only when rows were added; a shorter list leaves held rows
        // past its end in place.
        if (list.size() > oldSize) {
            notifyItemRangeInserted(oldSize, list.size() - oldSize);
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_rank_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayletModel item = list.get(position);
        TextView rankText = holder.getTextView(R.id.rankText);
        // Ranks come from the position, not the model, so the same drama gets a new number if its
        // row moves.
        rankText.setText(String.valueOf(position + 1));
        // The first three places are highlighted.
        rankText.setTextColor(position < 3 ? Color.parseColor("#FB6909") : Color.parseColor("#999999"));

        ImageView image = holder.getImageView(R.id.image);
        SystemTools.setBitmapToImg(image.getContext(), item.getCover(), R.mipmap.seatimg, image, 10, item.getTitle() + item.getId());
        holder.getTextView(R.id.titleText).setText(item.getTitle());

        TextView tagsText = holder.getTextView(R.id.tagsText);
        // Tags are joined with two spaces, so ["都市", "逆袭"] shows "都市  逆袭"; a null or empty array
        // hides the line.
        if (item.getTags() != null && item.getTags().length > 0) {
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setText(TextUtils.join("  ", item.getTags()));
        } else {
            tagsText.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row never keeps the previous drama's description.
        holder.getTextView(R.id.despText).setText(TextUtils.isEmpty(item.getDescription()) ? "" : item.getDescription());

        TextView hotText = holder.getTextView(R.id.hotNumText);
        if (TextUtils.isEmpty(item.getPv())) {
            hotText.setVisibility(View.GONE);
        } else {
            hotText.setVisibility(View.VISIBLE);
            hotText.setText(item.getPv());
        }
    }
}
