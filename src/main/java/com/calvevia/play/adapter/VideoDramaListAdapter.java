/*
 * Binds groups of dramas to rows that each own a nested grid RecyclerView. setData swaps the whole
 * list, while addData merges a longer list using per-row and range notifications. Each bind either
 * feeds a recycled row's grid new data or builds the grid once. setActivity must be called before
 * any tap, because the more link and the grid clicks both start screens from that activity.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.RecomedVideoData;
import com.calvevia.play.ui.activity.ThearVidoeMoreActivity;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧场分组：每行一个分组标题加三列短剧宫格，“更多”打开该分组的 ThearVidoeMoreActivity。
 */
public class VideoDramaListAdapter extends AutoRVAdapter<RecomedVideoData> {
    private Activity mActivity;

    public VideoDramaListAdapter(Context context, List<RecomedVideoData> list) {
        super(context, list);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setData(List<RecomedVideoData> data) {
        // If the held list itself is passed in, clear() would empty it before addAll() copies it,
        // so in that case the method only refreshes.
        if (data != list) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the whole accumulated list: groups already held are replaced in place, the rest appended.
     */
    public void addData(List<RecomedVideoData> data) {
        int oldSize = list.size();
        // Positions below the old size are compared by reference, so an unchanged group object is
        // not rebound. With 4 groups held and 6 given, rows 0 to 3 change only where the object
        // differs, and rows 4 and 5 are appended.
        for (int i = 0; i < data.size(); i++) {
            if (i < oldSize) {
                if (list.get(i) != data.get(i)) {
                    list.set(i, data.get(i));
                    notifyItemChanged(i);
                }
            } else {
                list.add(data.get(i));
            }
        }
        // One range insert covers every appended group; with 4 held and 6 given this is
        // notifyItemRangeInserted(4, 2).
        if (list.size() > oldSize) {
            notifyItemRangeInserted(oldSize, list.size() - oldSize);
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_video_drama;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecomedVideoData group = list.get(position);
        holder.getTextView(R.id.titleText).setText(group.getTitle());
        holder.getView(R.id.moreText).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, ThearVidoeMoreActivity.class);
            intent.putExtra("data", group);
            mActivity.startActivity(intent);
        });

        RecyclerView recyView = holder.getRecyclerView(R.id.recyview);
        NewTeatherAdapter adapter;
        // A recycled row already carries a grid, so only its data is swapped. The layout manager
        // and divider are not set again, and decorations do not pile up on every bind.
        if (recyView.getAdapter() instanceof NewTeatherAdapter) {
            adapter = (NewTeatherAdapter) recyView.getAdapter();
            adapter.setData(group.getList());
        } else {
            recyView.setLayoutManager(new GridLayoutManager(context, 3));
            recyView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(context, 8), 3));
            recyView.setNestedScrollingEnabled(false);
            adapter = new NewTeatherAdapter(context, new ArrayList<>(group.getList()));
            adapter.setConfig(3, group.getTitle());
            recyView.setAdapter(adapter);
        }
        // The click listener is set again on every bind, so a recycled grid opens dramas of the
        // group it now shows. The tapped drama is looked up by its position i in that group's
        // list.
        adapter.setOnItemClickListener((parent, view, i, id) -> SystemTools.jumpPlayerVideo(mActivity, group.getList().get(i)));
    }
}
