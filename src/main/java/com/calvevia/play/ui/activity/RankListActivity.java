/*
 * Shows ranked playlet lists with one list per tab, where the tabs come from AppModel's rank tabs
 * and the tab whose id matches the TopConfigData extra opens first. Each tab keeps its own
 * TagAndListBean holding its page number, last-page mark and loaded items, so switching tabs shows
 * the cached items and fetches only when a tab is still empty. Pages come from
 * GET_THEATER_RANK_LIST with this activity as the callback. The request flag carries the tab
 * index, so onSucceed and the failure handlers update the tab that asked. initView must fill the
 * tabs before createRank, because the rank adapter is handed the selected tab's list.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.FlagsTabAdapter;
import com.calvevia.play.adapter.RankListAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.TagAndListBean;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.TopConfigData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.utils.ViewClickUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity implements ResponseCallBack {
    private RecyclerView flagsRecview, rankRecyView;
    private ImageView returnBtn;
    private TextView title;
    private FlagsTabAdapter flagAdapter;
    private RankListAdapter rankAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * One entry per tab, in the same order as falgBeans; an entry's index is the tab index encoded
     * in request flags.
     */
    private List<TagAndListBean> beans = new ArrayList<>();
    private List<FlagData> falgBeans = new ArrayList<>();
    /**
     * Read from the intent and used only to choose which tab is selected at start.
     */
    private TopConfigData topConfigData;
    /**
     * Index into both beans and falgBeans; it stays 0 when no tab matches topConfigData.
     */
    private int seleFlagIndex = 0;
    private Boolean loadmoreing=false;
    private TextView ruleText;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            topConfigData = (TopConfigData) intent.getSerializableExtra("TopConfigData");
        }
        returnBtn = getView(R.id.returnBtn);
        title = getView(R.id.title);
        flagsRecview = getView(R.id.flagsRecview);
        rankRecyView = getView(R.id.rankRecyView);
        ruleText = getView(R.id.ruleText);
        mSwipeRefreshLayout = getView(R.id.mSwipeRefreshLayout);
        ruleText.setOnClickListener(this);
        returnBtn.setOnClickListener(this);

        // Order matters: getFlagsList fills beans, and createRank reads beans at seleFlagIndex, so
        // it would fail on an empty list if run earlier.
        createSwipeRefresh();
        creatFlags();
        getFlagsList();
        createRank();
    }

    private void createSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts only the selected tab at page 1, clears the guard and
                // reopens load-more if an earlier last page had closed it.
                loadmoreing=false;
                // If the list is refreshed on page 3, for example, the tab goes back to page 1 and
                // onSucceed then replaces its items instead of appending them.
                beans.get(seleFlagIndex).setCurPage(1);
                beans.get(seleFlagIndex).setLastPage(false);
                mSwipeRefreshLayout.setEnableLoadMore(true);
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
                // The refresh layout polls canLoadMore repeatedly while scrolling, so a page is
                // asked for only at the list's bottom, before the last page, and loadmoreing lets
                // only one page request start per load. It is cleared 500 ms after a non-empty
                // page arrives, when an empty page or a failure comes back, and on a refresh.
                if(!loadmoreing && !beans.get(seleFlagIndex).getLastPage() && !content.canScrollVertically(1)) {
                    // The page number is raised before the request; loadFailed lowers it again if
                    // the request fails.
                    loadmoreing=true;
                    int curpage = beans.get(seleFlagIndex).getCurPage() + 1;
                    beans.get(seleFlagIndex).setCurPage(curpage);
                    refreshData();
                }
               // This stays true once a tab's empty later page has marked it as the last page.
               return beans.get(seleFlagIndex).getLastPage();
            }
        });

    }

    private void creatFlags() {
        flagAdapter = new FlagsTabAdapter(BaseApplication.getContext(), falgBeans, seleFlagIndex);
        flagsRecview.setAdapter(flagAdapter);
        flagsRecview.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
        flagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the tab that is already selected does nothing.
                if (seleFlagIndex != position) {
                    seleFlagIndex = position;
                    flagAdapter.setChooseType(seleFlagIndex);
                    changeView();
                    // Load-more stays off for a tab that has already reached its last page, and
                    // comes back on when the user switches to one that has not.
                    mSwipeRefreshLayout.setEnableLoadMore(beans.get(seleFlagIndex).getLastPage() ? false : true);
                }
            }
        });
    }


    private void getFlagsList() {
        List<TopConfigData> rankTabs = AppModel.getInstance().getRankTabs();
        for (int i = 0; i < rankTabs.size(); i++) {
            FlagData bean = new FlagData();
            bean.setName(rankTabs.get(i).getName());
            bean.setId(rankTabs.get(i).getValueInt());
            // Each FlagData takes its id from the tab's valueInt; that id is sent later as the
            // type parameter.
            falgBeans.add(bean);
        }
        for (int i = 0; i < falgBeans.size(); i++) {
            TagAndListBean bean = new TagAndListBean();
            bean.setTabCofig(falgBeans.get(i));
            beans.add(bean);
            // With duplicate ids, the last matching tab wins.
            if (beans.get(i).getTabCofig().getId() == topConfigData.getValueInt()) {
                seleFlagIndex = i;
            }
        }

        flagAdapter.setData(falgBeans, seleFlagIndex);
        // At start the selected tab has no items yet, so this goes straight to refreshData without
        // touching rankAdapter, which does not exist until createRank runs.
        changeView();
    }

    private void changeView() {
        // An empty cached list, including one whose first page came back empty, triggers a new
        // page-1 fetch each time the tab is shown.
        if(beans.get(seleFlagIndex).getPlayletBeansOne().isEmpty()){
            refreshData();
        }else{
            rankAdapter.setData(beans.get(seleFlagIndex).getPlayletBeansOne());
            // The scroll to the top is posted 100 ms later instead of being done at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rankRecyView.scrollToPosition(0);
                }
            },100);

        }
    }

    private void createRank() {
        rankAdapter = new RankListAdapter(BaseApplication.getContext(), beans.get(seleFlagIndex).getPlayletBeansOne());
        rankRecyView.setAdapter(rankAdapter);
        rankRecyView.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext(), LinearLayoutManager.VERTICAL, false));
        rankAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the selected tab's list, which is the same list the adapter was
                // given.
                SystemTools.jumpPlayerVideo(RankListActivity.this,beans.get(seleFlagIndex).getPlayletBeansOne().get(position));
            }
        });


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.returnBtn) {
            finish();
        } else if (id == R.id.ruleText) {
            // Repeated quick taps are ignored, so only one rules dialog opens.
            if(ViewClickUtils.isFastClick(view)){
                return;
            }
            new NormalDailog(RankListActivity.this,null).setMessage("榜单规则",
                    "1.更新时间基于短剧热度排行，每天更新一次。\n"+
                            "2.短剧热度基于平台用户行为数据，通过用户近期观看量、互动行为(点赞、收藏、分享等数据)短剧质量等指标综合计算，反应短剧当前的受欢迎程度。");
        }
    }

    private void refreshData() {
        // For a tab with id 5 on its second page, the body is "type=5&page=2".
        String body = "type=" + beans.get(seleFlagIndex).getTabCofig().getId() + "&page=" + beans.get(seleFlagIndex).getCurPage();
        // The flag is 10014 plus the tab index times 100000, so the reply goes to the tab that
        // asked even after a tab switch.
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_RANK_LIST, seleFlagIndex * 100000 + 10014, body, this, this);
    }

    @Override
    public void onSucceed(String message, int flag) {
        if (message == null || Utility.isEmpty(message)) return;
        // Tab index 2 sends flag 210014; 210014 % 100000 is 10014, so the reply is handled here,
        // and 210014 / 100000 is 2, which picks beans entry 2.
        if (flag % 100000 == 10014) {
            // The tab that asked; the list and the layout show it only while it is selected.
            TagAndListBean tab = this.beans.get(flag / 100000);
            boolean shown = flag / 100000 == seleFlagIndex;
            // This local list hides the field of the same name, which is why the tab is read
            // through this.beans.
            List<PlayletModel> beans = JSONArray.parseArray(message, PlayletModel.class);
            // An empty page 1 does not mark the last page; it only leaves the tab with no items.
            if(beans.isEmpty() && tab.getCurPage()>1){
                tab.setLastPage(true);
                if (shown) mSwipeRefreshLayout.setNoMoreData(true);
            }
            if (tab.getCurPage() == 1) {
                tab.setPlayletBeansOne(beans);
                if (shown) rankAdapter.setData(tab.getPlayletBeansOne());
                // The refresh indicator is finished even when the reply belongs to a tab that is
                // no longer shown.
                mSwipeRefreshLayout.finishRefresh();
            }
            else {
                if(!beans.isEmpty()) {
                    tab.getPlayletBeansOne().addAll(beans);
                    // addData is given the tab's whole list after appending, not just the new
                    // page.
                    if (shown) rankAdapter.addData(tab.getPlayletBeansOne());
                    // Keeping the guard set for another 500 ms stops canLoadMore from starting the
                    // next page while the appended rows are still being laid out.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadmoreing=false;
                        }
                    }, 500);

                } else {
                    loadmoreing=false;
                }
                // Both branches of a later page end the load-more indicator, whatever the tab.
                mSwipeRefreshLayout.finishLoadMore();
            }

        }
    }

    @Override
    public void onFail(int flag, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), message);
        loadFailed(flag);
    }

    @Override
    public void onError(int flag, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        loadFailed(flag);
    }

    // A failed page of the tab that asked is asked for again on the next load-more.
    private void loadFailed(int flag) {
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // The flag is decoded the same way as in onSucceed, so a failure reaches the tab that
        // asked.
        TagAndListBean tab = beans.get(flag / 100000);
        // If page 3 fails, the tab goes back to page 2 and the next load-more asks for page 3
        // again; page 1 is never lowered.
        if (tab.getCurPage() > 1) {
            tab.setCurPage(tab.getCurPage() - 1);
        }
        // Clearing the guard here lets the next bottom-of-list check retry at once.
        loadmoreing=false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after initView, so it is checked before it is cleared and
        // released.
        if (rankAdapter != null) {
            rankAdapter.clearList();
            rankAdapter.onDestroy();
        }
    }
}
