/*
 * Fills a grid of drama cells, one PlayletModel per row, from a list held by AutoRVAdapter.
 * setConfig stores the column setting and section title, and the column setting decides each
 * cell's height at bind time. setData replaces the rows and addData merges an accumulated list
 * into them; both copy only a list other than the held one and always redraw everything. The
 * static bindCell does the actual cell filling and is shared with RecomedListAdapter, which passes
 * its own column setting.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;

import java.util.List;

/**
 * 剧场短剧宫格（新剧、VIP分区、更多）。列数由外层按 episode_show 设置，点击由外层处理。
 */
public class NewTeatherAdapter extends AutoRVAdapter<PlayletModel> {
    /**
     * Only the value 2 changes anything: it makes bindCell use 230 dp cells; any other value,
     * including this default of 3, gives 160 dp.
     */
    private int episode_show = 3;
    private String title = "";

    public NewTeatherAdapter(Context context, List<PlayletModel> list) {
        super(context, list);
    }

    /**
     * Nothing is redrawn here; the new values apply from the next bind, so call this before
     * setting data or notify afterwards.
     */
    public void setConfig(int episode_show, String title) {
        this.episode_show = episode_show;
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<PlayletModel> models) {
        // When handed its own list, clearing first would also empty the argument, since both are
        // the same object, so the copy is skipped and only the redraw is kept.
        if (models != list) {
            list.clear();
            list.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * Callers pass the whole accumulated list, often the very list held here (the "more" section
     * appends to it first), so the rows are always announced again.
     */
    public void addData(List<PlayletModel> models) {
        // Rows are overwritten index by index and any extra are appended; held rows past
        // models.size() are kept, so holding 5 and passing 3 replaces rows 0 to 2 and leaves rows
        // 3 and 4.
        if (models != list) {
            for (int i = 0; i < models.size(); i++) {
                if (i < list.size()) {
                    list.set(i, models.get(i));
                } else {
                    list.add(models.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_new_teather;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindCell(context, holder, list.get(position), episode_show);
    }

    /**
     * Fills one item_new_teather / item_new_teather3 cell: cover, title, progress or description,
     * corner flag and hot count. The follow and select marks are hidden.
     */
    static void bindCell(Context context, ViewHolder holder, PlayletModel item, int episode_show) {
        FrameLayout frameLayout = holder.getFrameLayout(R.id.frameLayout);
        // The null check lets layouts without this container skip the resize; with episode_show 2
        // the cell is 230 dp tall, otherwise 160 dp.
        if (frameLayout != null) {
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            params.height = Utility.dp2px(context, episode_show == 2 ? 230 : 160);
            frameLayout.setLayoutParams(params);
        }
        ImageView img = holder.getImageView(R.id.imageView);
        SystemTools.setBitmapToImg(img.getContext(), item.getCover(), R.mipmap.seatimg, img, 10, item.getTitle() + item.getId());
        holder.getTextView(R.id.nameText).setText(item.getTitle());

        TextView subText = holder.getTextView(R.id.subText);
        subText.setVisibility(View.VISIBLE);
        // Watch progress wins over the description: a trace with sequence 12 shows "观看至12集" even
        // when a description exists; with neither, the line is hidden.
        if (item.getTrace() != null) {
            subText.setText("观看至" + item.getTrace().getSequence() + "集");
        } else if (!TextUtils.isEmpty(item.getDescription())) {
            subText.setText(item.getDescription());
        } else {
            subText.setVisibility(View.GONE);
        }

        ImageView icImage = holder.getImageView(R.id.icImage);
        icImage.setVisibility(View.VISIBLE);
        // A null flag counts as empty and hides the icon; otherwise it is compared in turn with
        // the stored NEW, HOT and ONLY values, and a flag matching none of them also hides the
        // icon.
        String flags = item.getFlags() == null ? "" : item.getFlags();
        if (flags.isEmpty()) {
            icImage.setVisibility(View.GONE);
        } else if (flags.equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.NEW, ""))) {
            icImage.setImageResource(R.mipmap.ic_new_flag);
        } else if (flags.equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.HOT, ""))) {
            icImage.setImageResource(R.mipmap.ic_hot_flag);
        } else if (flags.equals(PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.ONLY, ""))) {
            icImage.setImageResource(R.mipmap.ic_only_flag);
        } else {
            icImage.setVisibility(View.GONE);
        }

        TextView hotNum = holder.getTextView(R.id.hotNumText);
        if (TextUtils.isEmpty(item.getPv())) {
            hotNum.setVisibility(View.GONE);
        } else {
            hotNum.setVisibility(View.VISIBLE);
            hotNum.setText(item.getPv());
        }
        // These two marks are hidden on every bind, so no grid built on this cell shows them.
        holder.getView(R.id.fllowLayout).setVisibility(View.GONE);
        holder.getView(R.id.selectImg).setVisibility(View.GONE);
    }
}
