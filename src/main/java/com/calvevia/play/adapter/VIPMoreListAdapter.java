/*
 * Lists VIP categories, each a title over its own grid of items, with a new VipMoreListItemAdapter
 * created on every bind. The constructor reads the column count once from the vip config in
 * AppModel's getFirstCondig() JSON. Every row then builds its grid from that value. Clicks open
 * the player through the Activity from setActivity, which is null until setActivity is called.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.model.VIPListData;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.List;

public class VIPMoreListAdapter extends AutoRVAdapter<VIPListData> {
    private Context mcontext;
    private Activity mActivity;
    private GridLayoutManager gridLayoutManager = null;
    private GridItemDividerDecoration decs;
    private int episode_show = 3;

    public VIPMoreListAdapter(Context mcontext, List<VIPListData> vipListData) {
        super(mcontext, vipListData);
        this.mcontext = mcontext;
        this.list = vipListData;
        try {
            // The value is read from config → vip → episode_show. For example,
            // {"config":{"vip":{"episode_show":2}}} gives two columns. If the key is missing,
            // getIntValue returns 0, which falls through to three columns.
            episode_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("vip").getIntValue("episode_show");
        } catch (NullPointerException e) {
            e.printStackTrace();
            episode_show = 3;
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setData(List<VIPListData> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<VIPListData> list) {
        // Merges by position, like the other adapters: unequal rows at the same index are
        // replaced, and extra rows are appended and announced as inserted.
        int size = this.list.size();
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

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_vip_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VIPListData vipListData = list.get(position);
        TextView title = holder.getTextView(R.id.title);
        RecyclerView recyView = holder.getRecyclerView(R.id.recyview);
        title.setText(vipListData.getTitle());

        // A new layout manager is built on every bind, because a layout manager can be attached to
        // only one RecyclerView at a time.
        if (episode_show == 2) {
            gridLayoutManager = new GridLayoutManager(mcontext, 2);
            decs = new GridItemDividerDecoration(Utility.dp2px(mcontext, 16), 2);
        } else {
            gridLayoutManager = new GridLayoutManager(mcontext, 3);
            decs = new GridItemDividerDecoration(Utility.dp2px(mcontext, 8), 3);
        }
        recyView.setLayoutManager(gridLayoutManager);

        // The first decoration is removed so spacing does not pile up on a recycled grid. This
        // covers only the single decoration this method adds.
        if (recyView.getItemDecorationCount() > 0) {
            recyView.removeItemDecorationAt(0);
        }
        recyView.addItemDecoration(decs);
        // The child adapter is given the category's list directly.
        VipMoreListItemAdapter vipMoreListItemAdapter = new VipMoreListItemAdapter(mcontext, vipListData.getList());
        recyView.setAdapter(vipMoreListItemAdapter);
        vipMoreListItemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Elements of getList() must be PlayletModel, otherwise the click throws.
                SystemTools.jumpPlayerVideo(mActivity, vipListData.getList().get(i));
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, @NonNull List payloads) {
        // Binds that carry a payload are ignored, so only full binds redraw a row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }
}
