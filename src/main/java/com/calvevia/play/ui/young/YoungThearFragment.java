/*
 * Loads teen-mode dramas page by page into a grid. onCreateView sets up the grid and its
 * listeners, then requests page 1. A refresh resets curPage to 1 and re-enables paging, and a
 * load-more increments curPage before requesting. onSucceed replaces or appends according to
 * curPage and turns paging off on an empty page, while a failure rolls curPage back. curPage is
 * the only state shared by the listeners and the callbacks.
 */
package com.calvevia.play.ui.young;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The teen-mode "少年剧场" tab: a three-column grid of dramas from GET_THEATER_LIST with
 * pull-to-refresh and paging; a tap plays the drama.
 */
public class YoungThearFragment extends BaseFragment implements ResponseCallBack {
    private SmartRefreshLayout refreshLayout;
    private TeenageAdapter adapter;
    /**
     * Pages are 1-based. Page 1 replaces the grid and later pages append to it.
     */
    private int curPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_young_thear, container, false);
        refreshLayout = getView(rootView, R.id.refreshLayout);
        RecyclerView recyView = getView(rootView, R.id.recyView);
        recyView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(getContext(), 8), 3));
        adapter = new TeenageAdapter(getContext());
        // The tapped bean goes straight to the player screen; the key is not used.
        adapter.setMyCallBack((key, bean) -> SystemTools.jumpPlayerVideo(getActivity(), bean));
        recyView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            curPage = 1;
            refreshLayout.setEnableLoadMore(true);
            queryList();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            curPage++;
            queryList();
        });
        queryList();
        return rootView;
    }

    private void queryList() {
        // Example: with curPage 3 the query is "id=0&page=3", sent under code 10010.
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_LIST, 10010, "id=0&page=" + curPage, getActivity(), this);
    }

    @Override
    public void onSucceed(String result, int code) {
        // Both spinners are ended, because the callback cannot tell whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (result == null || Utility.isEmpty(result)) {
            return;
        }
        List<PlayletModel> list = JSONArray.parseArray(result, PlayletModel.class);
        if (curPage == 1) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        // An empty page means the end; refresh turns paging back on.
        if (list.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        loadFailed();
    }

    @Override
    public void onError(int code, String msg) {
        loadFailed();
    }

    // A failed page is asked for again on the next load-more.
    private void loadFailed() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Example: a load-more from page 2 moves curPage to 3; if that fails, it drops back to 2,
        // so the next load-more asks for page 3 again. Page 1 is never lowered.
        if (curPage > 1) {
            curPage--;
        }
    }
}
