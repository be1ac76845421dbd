/*
 * Lists ranks, one per SearchRankBeans, each row showing the rank's name and a nested vertical
 * list of its dramas. Tapping the name or "more" opens RankListActivity with the rank's data as
 * the "TopConfigData" extra, and tapping a drama opens the player. Nested adapters are kept on
 * recycled rows and only get new data. setActivity must be called before any tap, since both kinds
 * of navigation start from that activity.
 */
package com.calvevia.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.base.AutoRVAdapter;
import com.calvevia.play.base.ViewHolder;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.SearchRankBeans;
import com.calvevia.play.ui.activity.RankListActivity;
import com.calvevia.play.utils.SystemTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的榜单（横向一列一个榜单）。标题或“更多”打开该榜单的 RankListActivity，短剧点击打开播放页。
 */
public class SearchRankAdapter extends AutoRVAdapter<SearchRankBeans> {
    /**
     * Used only by the click handlers, so it must be set before the first tap, not before binding.
     */
    private Activity mActivity;

    public SearchRankAdapter(Context context, List<SearchRankBeans> list) {
        super(context, list);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * SearchVideoActivity fills the held list itself and passes it back, so only a foreign list is
     * copied.
     */
    public void setData(List<SearchRankBeans> data) {
        if (data != list) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_search_rank;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchRankBeans rank = list.get(position);
        holder.getTextView(R.id.titleText).setText(rank.getData().getName());
        // One listener is shared by the title and "more", capturing this row's rank so both open
        // the same rank.
        View.OnClickListener openRank = v -> {
            Intent intent = new Intent(mActivity, RankListActivity.class);
            intent.putExtra("TopConfigData", rank.getData());
            mActivity.startActivity(intent);
        };
        holder.getView(R.id.titleText).setOnClickListener(openRank);
        holder.getView(R.id.moreText).setOnClickListener(openRank);

        // A rank without dramas gets an empty list, giving an empty nested list instead of a
        // failure.
        List<PlayletModel> models = rank.getRankBeans() == null ? new ArrayList<>() : rank.getRankBeans();
        RecyclerView recyView = holder.getRecyclerView(R.id.recyview);
        RankListAdapter rankAdapter;
        // A recycled row keeps its RankListAdapter, which copies the new dramas through setData
        // and renumbers them from 1.
        if (recyView.getAdapter() instanceof RankListAdapter) {
            rankAdapter = (RankListAdapter) recyView.getAdapter();
            rankAdapter.setData(models);
        } else {
            // Vertical, with nested scrolling off, so the dramas do not scroll on their own inside
            // the row.
            recyView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyView.setNestedScrollingEnabled(false);
            rankAdapter = new RankListAdapter(context, models);
            recyView.setAdapter(rankAdapter);
        }
        // Reset on every bind so a tap indexes this rank's dramas; the nested adapter holds a copy
        // in the same order, so positions match.
        rankAdapter.setOnItemClickListener((parent, view, i, id) -> SystemTools.jumpPlayerVideo(mActivity, models.get(i)));
    }
}
