/*
 * Binds PlayletModel rows into cards showing a cover, a flag badge, a title, the performer, tags
 * and a description. setData replaces the rows and stores a search term, and each bind colors the
 * first match of that term in the title. addData merges a fresh list into the current one by
 * position. The constructor's type decides two things: type 1 shows the footer under the last row,
 * and any type other than 0 draws an unhighlighted title in #FB6909 instead of black.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.weight.RoundCircleImageView;

import java.util.List;

public class ThearVideoMoreAdapter extends AutoRVAdapter<PlayletModel> {
    private Context mcontext;
    /**
     * Set once by the constructor. It is read on every bind for the footer rule and for the plain
     * title color.
     */
    private int type = 0;
    /**
     * Null until setData is called. A null or empty term leaves titles without a highlight.
     */
    private String search;

    public ThearVideoMoreAdapter(Context mcontext, List<PlayletModel> mPlayletModelList, int type) {
        super(mcontext, mPlayletModelList);
        this.mcontext = mcontext;
        // The caller's list becomes the backing list, so setData and addData clear and fill that
        // same object.
        this.list = mPlayletModelList;
        this.type = type;
    }

    /**
     * The list is refilled in place so the same object stays bound. The new search term takes
     * effect on the full rebind that notifyDataSetChanged triggers.
     */
    public void setData(List<PlayletModel> list, String search) {
        this.search = search;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Merges by position. Rows at the same index are replaced and rebound only when not equal, and
     * extra rows are appended. Example: 5 held and 8 given compares 0–4, appends 5–7 and announces
     * them as inserted.
     */
    public void addData(List<PlayletModel> list) {
        // The size is captured before appending, so the insert notification starts at the first
        // appended index.
        int size = this.list.size();
        int cha = list.size() - this.list.size();
        for (int i = 0; i < list.size(); i++) {
            if (i < this.list.size()) {
                // Equal rows are left untouched, so their views are not rebound. This depends on
                // PlayletModel.equals.
                if (!this.list.get(i).equals(list.get(i))) {
                    this.list.set(i, list.get(i));
                    notifyItemChanged(i);
                }
            } else {
                this.list.add(list.get(i));
            }
        }
        notifyItemRangeInserted(size, cha);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_teath_video_moore;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayletModel playletModel = list.get(position);
        RoundCircleImageView image = holder.getRoundImageView(R.id.image);
        ImageView icImage = holder.getImageView(R.id.icImage);
        TextView titleText = holder.getTextView(R.id.titleText);
        TextView peopText = holder.getTextView(R.id.peopText);
        TextView tagsText = holder.getTextView(R.id.tagsText);
        TextView despText = holder.getTextView(R.id.despText);
        TextView footView = holder.getTextView(R.id.footView);

        if (list != null) {
            if (type == 1) {
                // Only the last position shows the footer. Other rows hide it explicitly, because
                // a recycled holder may still carry a visible footer.
                if (position == list.size() - 1) {
                    footView.setVisibility(View.VISIBLE);
                } else {
                    footView.setVisibility(View.GONE);
                }
            } else {
                footView.setVisibility(View.GONE);
            }
        } else {
            footView.setVisibility(View.GONE);
        }

        SystemTools.setBitmapToImg(mcontext, playletModel.getCover(), R.mipmap.seatimg, image, 0, playletModel.getTitle() + playletModel.getId());

        // The badge is made visible first because a recycled holder may have hidden it. The final
        // else hides it again when no flag matches.
        icImage.setVisibility(View.VISIBLE);

        // The flag values come from preferences on every bind. NEW is tested before HOT and ONLY,
        // so the first match picks the badge.
        if (playletModel.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.NEW, ""))) {
            icImage.setImageResource(R.mipmap.ic_new_flag);
        } else if (playletModel.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.HOT, ""))) {
            icImage.setImageResource(R.mipmap.ic_hot_flag);
        } else if (playletModel.getFlags().equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.ONLY, ""))) {
            icImage.setImageResource(R.mipmap.ic_only_flag);
        } else {
            icImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(search)) {//判断search是否为空
            // Only the first occurrence is colored. For example, title "Love Story" with search
            // "Story" gives indexOf 5 and a span over 5–10. This branch never sets the base text
            // color, so the rest of the title keeps the color the view already has.
            SpannableString sp = new SpannableString(playletModel.getTitle());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FB6909"));//颜色
            int index = playletModel.getTitle().indexOf(search);
            // A title without the term is still set through the SpannableString, but with no span.
            if (index >= 0) {
                sp.setSpan(colorSpan, index, index + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleText.setText(sp);
        } else {
            if (type == 0) {
                titleText.setTextColor(Color.parseColor("#000000"));
            } else {
                titleText.setTextColor(Color.parseColor("#FB6909"));
            }
            titleText.setText(playletModel.getTitle());
        }

        if (playletModel.getPerformer() != null && !playletModel.getPerformer().equals("")) {
            peopText.setText(playletModel.getPerformer());
            peopText.setVisibility(View.VISIBLE);
        } else {
            peopText.setVisibility(View.GONE);
        }

        if (playletModel.getTags() != null && !playletModel.getTags().equals("")) {
            String tag = "";
            // Every tag is followed by two spaces, so tags ["a","b"] become "a  b  ".
            for (int i = 0; i < playletModel.getTags().length; i++) {
                tag = tag + playletModel.getTags()[i] + "  ";
            }
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setText(tag);
        } else {
            // INVISIBLE keeps the tag row's space in the layout. A missing performer uses GONE
            // instead, which collapses its row.
            tagsText.setVisibility(View.INVISIBLE);
        }

        if (playletModel.getDescription() != null && !playletModel.getDescription().equals("")) {
            despText.setText(playletModel.getDescription());
        } else {
            // The text is cleared so a recycled holder does not keep the previous row's
            // description.
            despText.setText("");
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, @NonNull List payloads) {
        // A bind that carries a payload does nothing, so the row stays as it was last drawn.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }
}
