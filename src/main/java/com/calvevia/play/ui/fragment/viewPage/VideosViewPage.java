/*
 * A fragment that shows a paged vertical list of recommended video groups from request 10004.
 * initView runs once for each inflated view: it sets up the list and refresh, then requests page
 * 1. Pull-to-refresh resets to page 1. Paging runs from the scroll boundary decider: when the list
 * cannot scroll further down, it moves curPage forward and requests the next page, with
 * loadmoreing blocking a second request. Replies drop groups with empty lists; page 1 replaces
 * beans and later pages append to it, while failures take the page back.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.VideoDramaListAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.model.RecomedVideoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 推荐频道子页
 */
public class VideosViewPage extends BaseFragment implements ResponseCallBack {

    private View rootView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyView;
    private VideoDramaListAdapter adapter;
    /**
     * Replaced by the parsed list on page 1 and appended to on later pages.
     */
    private List<RecomedVideoData> beans = new ArrayList<>();
    private Boolean isLastPage = false;
    private int curPage = 1;
    /**
     * True from the moment canLoadMore sends a request until the page is handled or fails.
     */
    private Boolean loadmoreing = false;

    public VideosViewPage() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A later onCreateView returns the kept view without running initView again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.viewpage_vidos, container, false);
            initView();
        }
        return rootView;
    }

    public void initView() {
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSwipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        recyView = getView(rootView, R.id.recyview);
        recyView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new VideoDramaListAdapter(getContext(), beans);
        adapter.setActivity(getActivity());
        recyView.setAdapter(adapter);

        createRefAnLoad();
        refreshData();
    }


    private void createRefAnLoad() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPage = 1;
                isLastPage = false;
                // Turns load-more back on after an empty later page turned it off.
                mSwipeRefreshLayout.setEnableLoadMore(true);
                mSwipeRefreshLayout.setNoMoreData(false);
                refreshData();
            }
        });
        mSwipeRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh starts only with the list at its top.
                return !content.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                // Asked on every upward drag, so the next page is requested only at the list's
                // bottom, one request at a time.
                Timber.d("loadmoreing = " + loadmoreing);
                if (!loadmoreing && !content.canScrollVertically(1)) {
                    loadmoreing = true;
                    curPage++;
                    refreshData();
                }
                // Returning false keeps the layout from starting its own load-more pull, so the
                // request above is the only way pages advance.
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void refreshData() {
        // For page 3 this sends "page=3".
        String para = "page=" + curPage;
        OkHttpManager.getInstance().doGet(HttpApi.GET_RECOMED_VIDEO_List,
                10004, para, getActivity(), this);
    }

    @Override
    public void onSucceed(String s, int requestCode) {
        if (s == null || Utility.isEmpty(s)) {
            return;
        }
        switch (requestCode) {
            case 10004: //视频 推荐
                List<RecomedVideoData> data = JSONArray.parseArray(s, RecomedVideoData.class);
                // Walks backwards so removing a group does not skip the next one; for [A, empty B,
                // C] it checks 2, then removes 1, then checks 0.
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i).getList().size() == 0) {
                        data.remove(i);
                    }
                }
                // An empty later page turns load-more off and releases the guard; an empty page 1
                // just shows an empty list.
                if (data.isEmpty() && curPage > 1) {
                    isLastPage = true;
                    loadmoreing = false;
                    mSwipeRefreshLayout.setEnableLoadMore(false);
                }

                if (curPage == 1) {
                    // beans now refers to the newly parsed list, which later pages extend.
                    beans = data;
                    adapter.setData(beans);
                    mSwipeRefreshLayout.finishRefresh();
                } else {
                    if (!data.isEmpty()) {
                        beans.addAll(data);
                        // addData receives the whole accumulated list, not only the new page.
                        adapter.addData(beans);
                        // The guard is released 500 ms after a non-empty page, at once after an
                        // empty page (load-more is then off) or a failure.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadmoreing = false;
                            }
                        }, 500);
                    }
                    mSwipeRefreshLayout.finishLoadMore();
                }
                break;

        }

    }


    @Override
    public void onFail(int requestCode, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        // The pending refresh or load-more is finished; a failed page is taken back and the guard
        // released.
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // The failed page number is taken back, so the next drag at the bottom asks for it again.
        if (curPage > 1) {
            curPage--;
            loadmoreing = false;
        }
    }

    @Override
    public void onError(int requestCode, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // Same rollback as onFail.
        if (curPage > 1) {
            curPage--;
            loadmoreing = false;
        }
    }
}
