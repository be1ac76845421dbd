/*
 * Shows VIP purchase tiers as cards, with the card at choosePosition drawn with a selected
 * background and a darker text color. setData replaces the tiers, and setChooseItem moves the
 * highlight by rebinding every card. onCreateViewHolder inflates the card itself and, while three
 * or fewer tiers are held, sizes each card to a third of the parent width.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.RVHolder;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.VIPMenuData;
import com.calvevia.play.utils.DisplayUtils;

import java.util.List;

public class VIPMenuAdapter extends AutoRVAdapter<VIPMenuData> {
    private Context mcontext;
    /**
     * Starts at 0, so the first tier is highlighted. The value is not range-checked; an index past
     * the end highlights no card.
     */
    private int choosePosition = 0;

    public VIPMenuAdapter(Context mcontext, List<VIPMenuData> mVIPMenuDatas) {
        super(mcontext, mVIPMenuDatas);
        this.mcontext = mcontext;
        this.list = mVIPMenuDatas;
    }

    public void setData(List<VIPMenuData> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Merges by position the same way as the other list adapters; the appended tiers are announced
     * as inserted.
     */
    public void addData(List<VIPMenuData> list) {
        int size = this.list.size();
        // If the new list is shorter, appended rows and the insert count no longer match, since no
        // rows are removed here.
        int cha = list.size() - this.list.size();
        for (int i = 0; i < list.size(); i++) {
            if (i < this.list.size()) {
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

    public void setChooseItem(int position) {
        // A full rebind is used so the previously selected card returns to its normal look.
        this.choosePosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.item_vip_menu, parent, false);
        RecyclerView.LayoutParams lp;
        // The width is fixed when the holder is created, using the list size at that moment. For
        // example, a 1080 px parent gives 360 px minus 5dp per card. Holders created while more
        // than three tiers are held keep the XML width.
        if (list.size() <= 3) {
            lp = new RecyclerView.LayoutParams(parent.getMeasuredWidth() / 3 - DisplayUtils.dip2px(parent.getContext(), 5), RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }
        return new RVHolder(view);

    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_vip_menu;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VIPMenuData vipMenuData = list.get(position);
        LinearLayout bg = holder.getLinearLayout(R.id.bg);
        TextView titleText = holder.getTextView(R.id.titleText);
        TextView priceText = holder.getTextView(R.id.priceText);
        TextView origText = holder.getTextView(R.id.origText);
        TextView dayYext = holder.getTextView(R.id.dayYext);

        int color;
        if (choosePosition == position) {
            bg.setBackgroundResource(R.mipmap.vip_bg_shooce);
            // color holds a resource id, resolved below for the title, price and per-day texts.
            // origText keeps its layout color.
            color = R.color.color_603B25;
        } else {
            bg.setBackgroundResource(R.mipmap.vip_bg_normal);
            color = R.color.color_222222;
        }


        titleText.setTextColor(mcontext.getResources().getColor(color));
        priceText.setTextColor(mcontext.getResources().getColor(color));
        dayYext.setTextColor(mcontext.getResources().getColor(color));

        titleText.setText(vipMenuData.getTitle());
        priceText.setText(vipMenuData.getPrice());
        // The strike tag makes the original price, prefixed with ¥, render struck through.
        origText.setText(Html.fromHtml("<strike>" + "¥" + vipMenuData.getOriginal_price() + "</strike>"));
        // The per-day price line is built around getDay_price().
        dayYext.setText("低至" + vipMenuData.getDay_price() + "元/天");
    }
}
