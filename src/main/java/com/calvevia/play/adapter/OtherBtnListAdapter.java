/*
 * Shows each OtherBtnModel as a grid cell with its name and, in the round badge, the first
 * character of that name. setData replaces the rows, copying only a list other than the held one,
 * then redraws all cells.
 */
package com.calvevia.play.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.OtherBtnModel;

import java.util.List;

/**
 * “我的”页功能按钮宫格。接口没有图标，圆标里显示名称首字；点击由 MineFragment 按 type 处理。
 */
public class OtherBtnListAdapter extends AutoRVAdapter<OtherBtnModel> {

    public OtherBtnListAdapter(Context context, List<OtherBtnModel> list) {
        super(context, list);
    }

    public void setData(List<OtherBtnModel> models) {
        if (models != list) {
            list.clear();
            list.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_other_btn;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = list.get(position).getName();
        holder.getTextView(R.id.nameText).setText(name);
        // A null or empty name leaves the badge blank; otherwise the first character is used, so
        // "会员中心" shows "会".
        holder.getTextView(R.id.iconText).setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
    }
}
