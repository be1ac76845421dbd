/*
 * Builds a recommend page: an optional horizontal tab strip, optional banner and VIP blocks, and a
 * paged grid of playlets. The beans list holds all of these sections: banner and VIP wrappers come
 * first, then PlayletModel items. The adapter that createRecyview builds the first time a list
 * page arrives gets that list. Every response lands in onSucceed, keyed by request code; it edits
 * beans and then starts the next query. Pull-to-refresh and tab clicks reset paging and restart at
 * the banner step, while load-more fetches only the next list page. A scroll listener tells an
 * optional bottom listener to close while the user drags and to open again when scrolling stops.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.FlagsTabAdapter;
import com.calvevia.play.adapter.RecomedListAdapter;
import com.calvevia.play.adapter.RecomedOnlyListAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.LastBottomDListener;
import com.calvevia.play.model.BannerBean;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the recommend page in a fixed chain: tabs (10007, only in operation mode 2), then banner
 * (10008), VIP row (10009), then a list page (10010). Each step starts the next one on success, or
 * when its section is switched off. onFail and onError show a toast and finish the refresh or
 * load-more, so a failed request ends the chain there.
 */
public class RecomedListViewPage extends BaseFragment implements ResponseCallBack, View.OnClickListener {
    /**
     * Kept across onCreateView calls, so the layout is inflated and initView runs only once for
     * the fragment instance.
     */
    private View rootView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyview, flagsRecview;
    private FlagsTabAdapter flagAdapter;
    private RecomedListAdapter adapter;
    private RecomedOnlyListAdapter onlyAdapter;
    /**
     * Tab data from request 10007. It stays empty unless operation mode is 2, and then every query
     * sends category id 0.
     */
    private List<FlagData> falgBeans = new ArrayList<>();

    /**
     * Index into falgBeans of the selected tab. The banner, VIP and list queries all read it to
     * pick the category id they send.
     */
    private int seleFlagIndex = 0;

    /**
     * Shared section list that is passed to the adapter constructor and to setData. Wrappers are
     * added as their responses arrive; playlets are removed and appended again on each page-1 list
     * response.
     */
    private List<Object> beans = new ArrayList<>();
    /**
     * All three flags are read from the picked block of the first config in initView. A key
     * missing inside picked reads as 0, which hides that section and gives the 3-column grid.
     */
    private int banner_show = 2;//1显示banner
    private int vip_show = 2;//1显示VIP
    private int episode_show = 3;//3/显示3集 2显示2集

    private Boolean isLastPage = false;
    /**
     * Pages start at 1. A list response for page 1 replaces the playlets in beans, while a later
     * page is appended to the adapter.
     */
    private int currpage = 1;
    private boolean ismore = false;
    private int moveY = 0;
    /**
     * Optional; the scroll listener checks it for null each time, so it can be set at any moment.
     */
    private LastBottomDListener lastBottomListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second onCreateView reuses the kept view, so no duplicate listeners or queries start.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_viewpage_recomed_list, container, false);
            initView();
        }
        return rootView;
    }

    public void initView() {
        flagsRecview = getView(rootView, R.id.flagsRecview);
        recyview = getView(rootView, R.id.recyview);
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSwipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Any missing level (the config string, config or picked) makes the chained calls throw
        // NullPointerException, and all three flags then fall back to 2, 2, 3 together. Other
        // exceptions are not caught here.
        try {
            banner_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("picked").getIntValue("banner_show");
            vip_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("picked").getIntValue("vip_show");
            episode_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("picked").getIntValue("episode_show");

        } catch (NullPointerException e) {
            e.printStackTrace();
            banner_show = 2;
            vip_show = 2;
            episode_show = 3;
        }
        seleFlagIndex = 0;
        // Listeners are attached before the first query, so the refresh and scroll handling is
        // already in place when responses arrive.
        createRefAnLoad();
        queryFlagsList();
    }


    /**
     * Receives open and close calls from the list's scroll state.
     */
    public void setBottomListener(LastBottomDListener lastBottomListener) {
        this.lastBottomListener = lastBottomListener;

    }

    /**
     * 创建顶部标签
     */
    private void creatFlags() {
        // Runs after each 10007 response and builds a new tab adapter from the freshly parsed
        // falgBeans.
        flagAdapter = new FlagsTabAdapter(getContext(), falgBeans, seleFlagIndex);
        flagsRecview.setAdapter(flagAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        flagsRecview.setLayoutManager(manager);
        flagAdapter.setData(falgBeans, seleFlagIndex);
        flagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the tab that is already selected does nothing.
                if (seleFlagIndex != position) {
                    // Runs before seleFlagIndex is updated, so scrollFlag still sees the old index
                    // and can tell the direction.
                    scrollFlag(seleFlagIndex, position);

                    seleFlagIndex = position;
                    flagAdapter.setChooseType(seleFlagIndex);
                    // The page goes back to 1 and the no-more-data footer is reset, so the chain
                    // started by queryBanner ends in a page-1 list replace.
                    currpage = 1;

                    isLastPage = false;
                    mSwipeRefreshLayout.setNoMoreData(false);
                    recyview.scrollToPosition(0);
                    if (adapter != null) {
                        adapter.clearList();
                    }
                    queryBanner();
                }

            }
        });
        // Continues the load chain right after the tabs are built.
        queryBanner();
    }

    /**
     * Scrolls the strip past the target tab toward the travel direction. Going from tab 2 to tab 5
     * scrolls to position 8. Going from 6 to 4 scrolls to 1. Going from 4 to 2 gives -1, so it
     * scrolls to 0.
     */
    private void scrollFlag(int lastFlagIndex, int currFlagIndex) {
        if (currFlagIndex > lastFlagIndex) {
            int target = currFlagIndex + 3;//+3是为了确保目标tab在居中
            flagsRecview.smoothScrollToPosition(target);
        } else {
            int target = currFlagIndex - 3;
            if (target > 0) {
                flagsRecview.smoothScrollToPosition(target);//-3是为了确保目标tab在居中
            } else {
                flagsRecview.smoothScrollToPosition(0);
            }
        }

    }


    /**
     * 创建主体列表
     */
    private void createRecyview() {
        if (adapter != null || onlyAdapter != null) {//当不等于空的时候
            return;//不刷新Adapter
        }
        // This runs once, on the first list response. At that point beans holds only banner or VIP
        // wrappers, so an empty list means neither section is shown and the plain grid adapter is
        // used. The early return above keeps that choice for the life of the kept root view.
        if (beans.size() == 0) {
            GridLayoutManager manager;
            GridItemDividerDecoration decoration;
            // An episode_show of 2 gives 2 columns with 16dp spacing. Any other value, including a
            // 0 read from config, gives 3 columns with 8dp spacing.
            if (episode_show == 2) {
                manager = new GridLayoutManager(getContext(), 2);
                decoration = new GridItemDividerDecoration(Utility.dp2px(getContext(), 16), 2);
            } else {
                manager = new GridLayoutManager(getContext(), 3);
                decoration = new GridItemDividerDecoration(Utility.dp2px(getContext(), 8), 3);
            }
            recyview.addItemDecoration(decoration);
            recyview.setLayoutManager(manager);

            onlyAdapter = new RecomedOnlyListAdapter(getContext(), beans, getActivity());
            onlyAdapter.setConfig(banner_show, vip_show, episode_show);
            onlyAdapter.setOnMoreClickListener(this);
            recyview.setAdapter(onlyAdapter);
        } else {
            GridLayoutManager manager;
            GridItemDividerDecoration decoration;
            // Same column choice as the plain grid, but the span lookup set below lets banner and
            // VIP rows stretch across all columns.
            if (episode_show == 2) {
                manager = new GridLayoutManager(getContext(), 2);
                decoration = new GridItemDividerDecoration(Utility.dp2px(getContext(), 16), 2);
            } else {
                manager = new GridLayoutManager(getContext(), 3);
                decoration = new GridItemDividerDecoration(Utility.dp2px(getContext(), 8), 1);
            }
            recyview.addItemDecoration(decoration);
            recyview.setLayoutManager(manager);


            adapter = new RecomedListAdapter(getContext(), beans, getActivity());
            adapter.setConfig(banner_show, vip_show, episode_show);
            adapter.setOnMoreClickListener(this);
            recyview.setAdapter(adapter);
            // Types 0 and 1 take every column, so they fill a whole row. Type 2 takes a single
            // cell.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return manager.getSpanCount();//此处占满
                        case 1:
                            return manager.getSpanCount();//此处占满
                        case 2:
                            return 1;//此处占一列
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * 设置刷新组件
     */
    private void createRefAnLoad() {

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh does not fetch the tabs again. It restarts at the banner for the
                // selected tab, with page 1, so the list response replaces the playlets instead of
                // adding to them.
                currpage = 1;
                isLastPage = false;
                queryBanner();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ismore = true;
                // The page is raised before the request. onFail and onError lower it again, so a
                // failed page is fetched again on the next load-more.
                currpage++;
                queryList();
            }
        });
        recyview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前RecyclerView滑动的状态
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //停止滑动
                        if (lastBottomListener != null) {
                            lastBottomListener.open();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (lastBottomListener != null) {
                            lastBottomListener.close();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://滚动还没有停止
                        break;
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the sectioned adapter is told to restart its banner; the plain grid adapter has no
        // banner call here.
        if (adapter != null) {
            adapter.startBanner();//恢复轮播图滚动
        }
    }

    @Override
    public void onClick(View view) {
        // Both adapters get this class as their more-click listener. Only the VIP "more" button
        // posts a tab-change event, with the action goFirst3, on the default EventBus.
        if (view.getId() == R.id.vipMoreBtn) {
            EventBean bean = new EventBean();
            bean.setActon("goFirst3");
            bean.setType(MainActivity.EVENT_CHANGE_TAB);
            EventBus.getDefault().post(bean);
        }
    }

    private void queryFlagsList() {
        // Only in mode 2 are the tabs fetched, and the chain then continues from creatFlags.
        // Otherwise it goes straight to the banner with no tabs.
        if (AppModel.getInstance().getOperationMode() == 2) {
            OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_CATE, 10007, "type=recommend", getActivity(), this);
        } else {
            queryBanner();
        }

    }

    private void queryBanner() {
        if (banner_show == 1) {
            // Category id 0 is sent when no tabs were loaded; otherwise it is the id of the
            // selected tab.
            int flag_id = 0;
            if (!falgBeans.isEmpty()) {
                flag_id = falgBeans.get(seleFlagIndex).getId();
            }
            OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_BANNER, 10008, "id=" + flag_id, getActivity(), this);
        } else {
            // The adapter is told about the hidden banner only when the sectioned adapter already
            // exists; before the first list response there is no adapter yet.
            if (adapter != null) {
                adapter.addBanner(null);
            }
            queryVip();
        }

    }

    private void queryVip() {
        if (vip_show == 1) {
            int flag_id = 0;
            if (!falgBeans.isEmpty()) {
                flag_id = falgBeans.get(seleFlagIndex).getId();
            }
            // VIP items always come from page 1 of the selected category, for example
            // "category_id=12&page=1".
            String param = "category_id=" + flag_id + "&page=1";
            OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_VIP_LIST, 10009, param, getActivity(), this);
        } else {
            if (adapter != null) {
                adapter.addVip(null);
            }
            queryList();
        }

    }


    private void queryList() {
        int flag_id = 0;
        if (!falgBeans.isEmpty()) {
            flag_id = falgBeans.get(seleFlagIndex).getId();
        }
        // For tab id 12 on page 3 this sends "id=12&page=3".
        String param = "id=" + flag_id + "&page=" + currpage;
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_LIST, 10010, param, getActivity(), this);
    }

    @Override
    public void onSucceed(String data, int requestCode) {
        // An empty or null body returns before any case runs. The chain stops there, and no
        // refresh or load-more is finished in this method.
        if (data == null || Utility.isEmpty(data)) return;
        switch (requestCode) {
            case 10007://获取分类列表
                // Replaces the tab list with the parsed result; creatFlags then builds the strip
                // from it.
                falgBeans = JSONArray.parseArray(data, FlagData.class);
                creatFlags();
                break;
            case 10008://获取Banner列表
                // Only the exact text "[]" counts as empty. Any other body is parsed as a banner
                // list.
                if (data.equals("[]")) {//数据为空：删除
                    //查询是否已经存在BannerWrapper 如果已经存在则删除
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i) instanceof RecomedListAdapter.BannerWrapper) {
                            // Removes only the first banner wrapper found. The break stops the
                            // loop before the shifted indexes are read.
                            beans.remove(i);
                            break;
                        }
                    }
                } else {
                    List<BannerBean> banners = JSONArray.parseArray(data, BannerBean.class);
                    RecomedListAdapter.BannerWrapper bannerWrapper = new RecomedListAdapter.BannerWrapper(new ArrayList<>());
                    bannerWrapper.list = banners;
                    //查询是否已经存在BannerWrapper 如果已经存在则更新
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i) instanceof RecomedListAdapter.BannerWrapper) {
                            //更新
                            beans.set(i, bannerWrapper);
                            // The existing wrapper is replaced in place, so its position in beans
                            // stays the same. The return skips the append below and goes straight
                            // to the VIP step.
                            queryVip();
                            return;
                        }
                    }
                    //添加
                    beans.add(bannerWrapper);
                }
                queryVip();
                break;
            case 10009://获取VIP列表
                if (data.equals("[]")) {//数据为空：删除
                    //查询是否已经存在VipWrapper 如果已经存在则删除
                    for (int i = 0; i < beans.size(); i++) {
                        // Same removal rule as the banner: the first VIP wrapper only, then stop.
                        if (beans.get(i) instanceof RecomedListAdapter.VipWrapper) {
                            beans.remove(i);
                            break;
                        }
                    }
                } else {
                    List<PlayletModel> vips = JSONArray.parseArray(data, PlayletModel.class);
                    RecomedListAdapter.VipWrapper vipWrapper = new RecomedListAdapter.VipWrapper(new ArrayList<>());
                    vipWrapper.list = vips;
                    //查询是否已经存在VipWrapper 如果已经存在则更新
                    for (int i = 0; i < beans.size(); i++) {
                        if (beans.get(i) instanceof RecomedListAdapter.VipWrapper) {
                            // Replaces the wrapper in place and moves on to the list step without
                            // appending a second one.
                            beans.set(i, vipWrapper);//更新
                            queryList();
                            return;
                        }
                    }
                    beans.add(vipWrapper);
                }
                queryList();
                break;
            case 10010://获取数据列表
                List<PlayletModel> playletModelList = JSONArray.parseArray(data, PlayletModel.class);
                // Builds the adapter only on the first list response. At that point beans holds
                // just the wrappers that this first chain added, and they decide which adapter
                // type is used.
                createRecyview();
                // Page 1 came from a refresh, a tab change or the first load, so the refresh is
                // finished; any later page came from load-more.
                if (currpage == 1) {
                    mSwipeRefreshLayout.finishRefresh();
                } else {
                    mSwipeRefreshLayout.finishLoadMore();
                }
                // An empty page turns on the no-more-data footer. On page 1 it also removes every
                // playlet from beans, counting down so the removals do not shift unvisited
                // indexes, and keeps the wrappers.
                if (playletModelList.isEmpty()) {
                    isLastPage = true;
                    mSwipeRefreshLayout.setNoMoreData(true);
                    if (currpage == 1) {
                        for (int i = beans.size() - 1; i >= 0; i--) {//先删除没用的；
                            if (beans.get(i) instanceof PlayletModel) {
                                beans.remove(i);
                            }
                        }
                        if (adapter != null) {
                            adapter.setData(beans);
                        }
                        if (onlyAdapter != null) {
                            onlyAdapter.setData(beans);
                        }
                    }
                } else if (currpage == 1) {//删除已经存在
                    // Old playlets are removed from the end backward, then the new page is
                    // appended after the wrappers and the full list is pushed to whichever adapter
                    // exists.
                    for (int i = beans.size() - 1; i >= 0; i--) {//先删除没用的；
                        if (beans.get(i) instanceof PlayletModel) {
                            beans.remove(i);
                        }
                    }
                    beans.addAll(playletModelList);
                    if (adapter != null) {
                        adapter.setData(beans);
                    }
                    if (onlyAdapter != null) {
                        onlyAdapter.setData(beans);
                    }
                } else {
                    // Later pages go to the adapter through addData, and the add does not touch
                    // beans in this method.
                    if (adapter != null) {
                        adapter.addData(playletModelList);
                    }
                    if (onlyAdapter != null) {
                        onlyAdapter.addData(playletModelList);
                    }
                }
                // The Handler uses the looper of the thread that delivered the response, and
                // clears ismore one second after any list response.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ismore = false;
                    }
                }, 1000);
                break;
        }
    }


    @Override
    public void onFail(int code, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        // A failed list page is taken back, and the pending refresh or load-more is finished.
        if (code == 10010 && currpage > 1) {
            currpage--;
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        // Same handling as onFail: roll back a failed list page above 1, then stop both refresh
        // and load-more indicators.
        if (code == 10010 && currpage > 1) {
            currpage--;
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }
}
