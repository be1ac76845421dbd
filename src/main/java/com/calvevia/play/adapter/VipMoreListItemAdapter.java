/*
 * Shows dramas in a selectable grid. chooseDatas records the picked items, and a "selectImg"
 * payload rebinds only the tick icon instead of the whole cell. setCanSHowChooseBtn switches
 * selection mode, isAllChoose selects or clears the whole list, and setItemCheck handles single
 * taps. Each cell is drawn by NewTeatherAdapter.bindCell with an episode count taken from the
 * startup config or from setConfig.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.PlayletModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的短剧宫格：VIP分区、我的追剧和批量编辑页共用。选择模式下显示勾选图标。
 */
public class VipMoreListItemAdapter extends AutoRVAdapter<PlayletModel> {
    private final List<PlayletModel> chooseDatas = new ArrayList<>();
    private Boolean canSHowChooseBtn = false;
    private int episode_show = 3;
    private boolean threeColumn = false;

    /**
     * The list is kept by reference: MyFollowActivity appends later pages to it and only notifies.
     */
    public VipMoreListItemAdapter(Context context, List<PlayletModel> list) {
        super(context, list);
        // If any level of the startup config is missing, a NullPointerException is thrown
        // somewhere in the chain and caught, which leaves the default of 3.
        try {
            episode_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("vip").getIntValue("episode_show");
        } catch (NullPointerException e) {
            episode_show = 3;
        }
    }

    public void setConfig(int episode_show) {
        this.episode_show = episode_show;
    }

    /**
     * Called with 3 (EditBingeWatchingActivity) it switches every later row to the narrow
     * three-column cell.
     */
    @Override
    public int onCreateViewLayoutID(int viewType) {
        if (viewType == 3) {
            // Bind also reads threeColumn, so cells bound after the switch show an episode count
            // of 3 whatever episode_show or setConfig holds.
            threeColumn = true;
        }
        return threeColumn ? R.layout.item_new_teather3 : R.layout.item_new_teather;
    }

    /**
     * Callers may hand back the held list after removing rows from it; choices no longer listed
     * are dropped.
     */
    public void setData(List<PlayletModel> models) {
        // When handed the held list, the copy is skipped so that clear() does not empty it before
        // addAll().
        if (models != list) {
            list.clear();
            list.addAll(models);
        }
        // Choices are matched by equals: with A and B chosen and a new list of B and C, only B
        // stays chosen.
        chooseDatas.retainAll(list);
        notifyDataSetChanged();
    }

    public List<PlayletModel> getChooseDatas() {
        return chooseDatas;
    }

    public void setCanSHowChooseBtn(Boolean canSHowChooseBtn) {
        this.canSHowChooseBtn = canSHowChooseBtn;
        // Leaving selection mode drops every choice, so the next entry starts empty. This call
        // sends no notification, so the caller refreshes the cells.
        if (!canSHowChooseBtn) {
            chooseDatas.clear();
        }
    }

    public void isAllChoose(Boolean isChoose) {
        chooseDatas.clear();
        if (isChoose) {
            chooseDatas.addAll(list);
        }
        notifyItemRangeChanged(0, list.size(), "selectImg");
    }

    public void setItemCheck(PlayletModel item, int position) {
        // Works as a toggle: remove() returns false when the item was not chosen, and only then is
        // it added.
        if (!chooseDatas.remove(item)) {
            chooseDatas.add(item);
        }
        notifyItemChanged(position, "selectImg");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
        // The selection methods here send "selectImg", so a non-empty payload list redraws only
        // the tick icon and leaves the cover and text alone.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            setSelectImage(holder.getImageView(R.id.selectImg), list.get(position));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayletModel item = list.get(position);
        NewTeatherAdapter.bindCell(context, holder, item, threeColumn ? 3 : episode_show);
        setSelectImage(holder.getImageView(R.id.selectImg), item);
    }

    private void setSelectImage(ImageView selectImg, PlayletModel item) {
        selectImg.setVisibility(canSHowChooseBtn ? View.VISIBLE : View.GONE);
        selectImg.setImageResource(chooseDatas.contains(item) ? R.mipmap.ic_select : R.mipmap.ic_select_no);
    }
}
