/*
 * Lists the privileges shown in the membership dialog, one row per entry with its title and
 * description, all in a single layout.
 */
package com.calvevia.play.adapter;

import android.content.Context;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.VipPrivilegeMode;

import java.util.List;

/**
 * 会员权益弹窗的权益列表：权益名和说明。
 */
public class VipPrivilegeDialogAdapter extends AutoRVAdapter<VipPrivilegeMode> {

    public VipPrivilegeDialogAdapter(Context context, List<VipPrivilegeMode> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_vip_privilege;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row reads only the title and content of the entry at its position; any click
        // handling comes from the base class.
        VipPrivilegeMode mode = list.get(position);
        holder.getTextView(R.id.titleText).setText(mode.getTitle());
        holder.getTextView(R.id.contentText).setText(mode.getContent());
    }
}
