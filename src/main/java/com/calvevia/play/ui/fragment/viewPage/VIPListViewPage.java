/*
 * Shows a row of VIP category tabs and, for the selected tab, a timed "today" pager above a paged
 * VIP list with pull-to-refresh and load-more. The tab list reply (10007) builds one
 * TagAndListBean per tab in beans, in the same order as falgBeans, then creates both adapters and
 * shows the selected tab through changeView. Switching tabs reuses whatever that tab has cached
 * and requests only the empty parts: the first VIP block (10015) and list pages (10016). Tab
 * requests go through forTab, so a reply is applied only while its tab is still selected. A Timer
 * advances the pager and must be cancelled through stopPush when the tab changes or the fragment
 * ends.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.FlagsTabAdapter;
import com.calvevia.play.adapter.VIPMoreListAdapter;
import com.calvevia.play.adapter.VipTodayListAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.TagAndListBean;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.VIPListData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ResponseCallBack directly for the tab list request; tab-bound requests use the
 * wrappers from forTab, which pass replies on to the same handlers.
 */
public class VIPListViewPage extends BaseFragment implements ResponseCallBack, View.OnClickListener {
    private View rootView;
    private RecyclerView flagsRecview;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private NestedScrollView scrollview;
    private LinearLayout todaylayout;
    private TextView todayText;
    private ViewPager2 todayviewpage;
    private RecyclerView recyView;
    private VipTodayListAdapter todayAdapter;
    private VIPMoreListAdapter adapter;
    private Timer timer;
    /**
     * Per-tab cache of today items, VIP groups, current page and last-page flag, one entry per tab
     * in falgBeans order, rebuilt whenever the tab list arrives.
     */
    private List<TagAndListBean> beans = new ArrayList<>();
    /**
     * Tabs from the last tab list reply; their ids become the category_id of every tab request, so
     * an index here and in beans must name the same tab.
     */
    private List<FlagData> falgBeans = new ArrayList<>();
    private FlagsTabAdapter flagAdapter;
    /**
     * Index of the selected tab into both falgBeans and beans; every reply handler stores its data
     * under this index.
     */
    private int seleFlagIndex = 0;
    /**
     * Page the timer last moved the today pager to; it is read back from the pager on each tick
     * rather than counted on its own.
     */
    private int currentIndex = 0;
    private Boolean loadmoreing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDestroyView clears the cached view and its adapter, so a recreated view is inflated
        // and set up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.viewpage_vip_list, container, false);
            initView();
        }
        return rootView;
    }

    public void initView() {
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        scrollview = getView(rootView, R.id.scrollview);
        flagsRecview = getView(rootView, R.id.flagsRecview);
        todaylayout = getView(rootView, R.id.todaylayout);
        todayText = getView(rootView, R.id.todayText);
        todayviewpage = getView(rootView, R.id.todayviewpage);
        recyView = getView(rootView, R.id.recyView);

        // The tab adapter and the refresh listeners exist before the tab list request is sent,
        // because its reply fills them.
        creatFlags();
        createRefAnLoad();
        getFlagsList();
    }

    private void creatFlags() {
        flagAdapter = new FlagsTabAdapter(getContext(), falgBeans, seleFlagIndex);
        flagsRecview.setAdapter(flagAdapter);
        flagsRecview.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        flagAdapter.setData(falgBeans, 0);
        flagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (seleFlagIndex != position) {
                    // Scrolls before seleFlagIndex changes, since scrollFlag compares the old
                    // position with the new one.
                    scrollFlag(seleFlagIndex, position);
                    seleFlagIndex = position;
                    // changeView reads beans at the new index, so the index is set first.
                    changeView();
                    flagAdapter.setChooseType(seleFlagIndex);
                    // Load-more follows the new tab's own last-page flag, so reaching the end on
                    // one tab leaves it enabled on the others.
                    mSwipeRefreshLayout.setEnableLoadMore(!beans.get(seleFlagIndex).getLastPage());
                    scrollview.smoothScrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Scrolls the tab row so that up to three tabs beyond the target show in the direction of
     * travel: from tab 2 to 5 it scrolls to position 8, from 5 to 4 to position 1, and from 3 to 1
     * to position 0, since 1 minus 3 is not above zero.
     */
    private void scrollFlag(int sf, int tf) {
        if (tf > sf) {
            flagsRecview.smoothScrollToPosition(tf+3);
        } else {
            if ((tf -3) > 0){
                flagsRecview.smoothScrollToPosition(tf - 3);
            }else {
                flagsRecview.smoothScrollToPosition(0);
            }
        }
    }

    private void createRefAnLoad() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without the tab list (its request failed or is still on its way) a refresh asks
                // for it again; the list adapter comes with it.
                if (adapter == null) {
                    getFlagsList();
                    return;
                }
                // A pull-to-refresh restarts the tab at page 1 and clears its last-page flag, so
                // load-more is allowed again. Its groups are rebuilt from the page-1 replies.
                beans.get(seleFlagIndex).getVipListBeans().clear();
                adapter.setData(beans.get(seleFlagIndex).getVipListBeans());
                beans.get(seleFlagIndex).setCurPage(1);
                beans.get(seleFlagIndex).setLastPage(false);
                mSwipeRefreshLayout.setEnableLoadMore(true);
                // Both replies add groups to the cleared list, the extra first-block entries and
                // the first list page, in whatever order the two replies are handled.
                queryVip();
                queryList();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (adapter == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The page count is raised before the request so that queryList sends it; a failed
                // or dropped reply takes it back. Example: with page 2 loaded, load-more asks for
                // page 3.
                int page = beans.get(seleFlagIndex).getCurPage();
                page++;
                beans.get(seleFlagIndex).setCurPage(page);
                queryList();
            }
        });
    }

    /**
     * Shows the selected tab from its cache or requests what it lacks. The timer stops first so
     * the previous tab's pager stops advancing; it starts again only once the new tab has today
     * items, either here or in bulidTodayData.
     */
    private void changeView() {
        stopPush();
        if (beans.get(seleFlagIndex).getPlayletBeansOne().isEmpty()) {
            queryVip();
        } else {
            todaylayout.setVisibility(View.VISIBLE);
            todayAdapter.setData(beans.get(seleFlagIndex).getPlayletBeansOne());
            todayPlay();
        }
        if (beans.get(seleFlagIndex).getVipListBeans().isEmpty()) {
            queryList();
        } else {
            adapter.setData(beans.get(seleFlagIndex).getVipListBeans());
        }
    }

    /**
     * Builds the today pager adapter once per tab list reply; later tab switches swap data into it
     * with setData instead of making a new adapter. A tapped item opens the player for that model.
     */
    private void createToday() {
        todayAdapter = new VipTodayListAdapter(beans.get(seleFlagIndex).getPlayletBeansOne(), new VipTodayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PlayletModel model) {
                SystemTools.jumpPlayerVideo(getActivity(), model);
            }
        });
        todayviewpage.setAdapter(todayAdapter);
        todayviewpage.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    private void todayPlay() {
        // Auto-advance the "today" pager every 5 seconds
        if (timer == null) {
            timer = new Timer();
            // The task runs on the Timer's own thread, so the page change is posted to the pager's
            // thread; the first move comes only after a full delay.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    todayviewpage.post(new Runnable() {
                        @Override
                        public void run() {
                            currentIndex = todayviewpage.getCurrentItem() + 1;
                            todayviewpage.setCurrentItem(currentIndex);
                        }
                    });
                }
            }, 5000, 5000);
        }
    }

    /**
     * Nulling the field lets todayPlay start a new timer, since a cancelled Timer cannot schedule
     * again.
     */
    private void stopPush() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void createList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyView.setLayoutManager(layoutManager);
        // The adapter starts on the selected tab's list; changeView and refresh later hand it
        // other lists through setData.
        adapter = new VIPMoreListAdapter(getContext(), beans.get(seleFlagIndex).getVipListBeans());
        adapter.setActivity(getActivity());
        recyView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps the timer from posting page changes after the fragment is gone.
        stopPush();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Asks for the theater screen through the default EventBus, with an event carrying action
        // goTheater and type 1 for whoever subscribes.
        if (v.getId() == R.id.btnTheater) {
            EventBean bean = new EventBean();
            bean.setActon("goTheater");
            bean.setType(1);
            EventBus.getDefault().post(bean);
        }
    }

    private void getFlagsList() {
        String param = "type=vip";
        // Passes this fragment as the callback directly, not forTab, because the tab list is not
        // tied to a selected tab.
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_CATE, 10007, param, getActivity(), this);
    }

    private void queryVip() {
        // The category id comes from falgBeans at the selected index, so this needs the tab list
        // to have loaded.
        String param = "category_id=" + falgBeans.get(seleFlagIndex).getId();
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_THEATER_VIP_LIST, 10015, param, getActivity(), forTab());
    }

    private void queryList() {
        // Sends the tab's current page, for example category_id=7&page=2 for category 7 on its
        // second page.
        String param = "category_id=" + falgBeans.get(seleFlagIndex).getId() + "&page=" + beans.get(seleFlagIndex).getCurPage();
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_THEATER_VIP_MORE, 10016, param, getActivity(), forTab());
    }

    /**
     * The callback for a request of the selected tab: its reply reaches this page only while that
     * tab is still selected, since the handlers store what they get under the selected tab.
     */
    private ResponseCallBack forTab() {
        // Captured when the request is made, so the reply can be compared with the tab that is
        // selected when it arrives.
        final int index = seleFlagIndex;
        return new ResponseCallBack() {
            @Override
            public void onSucceed(String s, int requestCode) {
                if (!stale(index, requestCode)) VIPListViewPage.this.onSucceed(s, requestCode);
            }

            @Override
            public void onFail(int requestCode, String msg) {
                if (!stale(index, requestCode)) VIPListViewPage.this.onFail(requestCode, msg);
            }

            @Override
            public void onError(int requestCode, String msg) {
                if (!stale(index, requestCode)) VIPListViewPage.this.onError(requestCode, msg);
            }
        };
    }

    /**
     * True when a reply is for a tab the user has left. It is dropped: a page raised for it is taken
     * back and the indicator finished, and the tab loads again when shown with nothing cached.
     */
    private boolean stale(int index, int requestCode) {
        if (index == seleFlagIndex) return false;
        // Only a list page request raised the page count, so only code 10016 rolls it back, and
        // never below 1. Example: tab 0 asks for page 3, the user moves to tab 1, the reply is
        // dropped and tab 0 goes back to page 2, so its next load-more asks for page 3 again.
        if (requestCode == 10016 && beans.get(index).getCurPage() > 1) {
            beans.get(index).setCurPage(beans.get(index).getCurPage() - 1);
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        return true;
    }

    @Override
    public void onSucceed(String result, int requestCode) {
        // Request codes 10007, 10015 and 10016 pick the tab list, the first VIP block and a VIP
        // list page. Replies that come after onDestroyView are dropped.
        if (result != null && !Utility.isEmpty(result) && rootView != null) {
            switch (requestCode) {
                case 10007:
                    // Replaces the tab list object and hands the new one to flagAdapter; every
                    // tab's cached data is dropped when beans is rebuilt below.
                    falgBeans = JSONArray.parseArray(result, FlagData.class);

                    flagAdapter.setData(falgBeans, seleFlagIndex);
                    beans.clear();
                    for (int i = 0; i < falgBeans.size(); i++) {
                        TagAndListBean bean = new TagAndListBean();
                        bean.setTabCofig(falgBeans.get(i));
                        beans.add(bean);
                    }

                    // Adapters read beans.get(seleFlagIndex), so they are created only after beans
                    // is filled, and before changeView, which uses both; without tabs there is none.
                    if (beans.isEmpty()) {
                        mSwipeRefreshLayout.finishRefresh();
                        break;
                    }
                    // Each tab list reply makes new adapters over the selected tab's fresh, empty
                    // lists.
                    createToday();
                    createList();
                    changeView();
                    break;
                case 10015:
                    // An exact "[]" reply hides the today block and adds no list groups.
                    if (result.equals("[]")) {
                        todaylayout.setVisibility(View.GONE);
                    } else {
                        // First entry feeds the "today" pager, the rest go into the VIP list
                        JSONArray array = JSONArray.parseArray(result);
                        for (int i = 0; i < array.size(); i++) {
                            if (i == 0) {
                                bulidTodayData(array.getJSONObject(0));
                            } else {
                                bullidVipData(array.getJSONObject(i));
                            }
                        }
                    }
                    break;
                case 10016:
                    // A list page reply is one object with a title and a list, handled like each
                    // extra entry of the first block.
                    bullidVipData(JSONObject.parseObject(result));
                    break;
            }


        }
    }

    /**
     * An exact "[]" list hides the block and empties the tab's cached today items, so changeView
     * asks again the next time the tab is shown. Otherwise the items replace the cache and the
     * timer starts if it is not already running.
     */
    private void bulidTodayData(JSONObject object) {
        if (object.getString("list").equals("[]")) {
            todaylayout.setVisibility(View.GONE);
            beans.get(seleFlagIndex).getPlayletBeansOne().clear();
            todayAdapter.setData(beans.get(seleFlagIndex).getPlayletBeansOne());
        } else {
            todaylayout.setVisibility(View.VISIBLE);
            todayText.setText(object.getString("title"));
            beans.get(seleFlagIndex).setPlayletBeansOne(JSONArray.parseArray(object.getString("list"), PlayletModel.class));
            todayAdapter.setData(beans.get(seleFlagIndex).getPlayletBeansOne());
            todayPlay();
        }
    }

    /**
     * Adds one reply entry to the selected tab's VIP groups. On page 1 it becomes a new group and
     * ends the refresh; on later pages it is appended and ends load-more. The adapter then
     * receives the whole group list, not only the new part.
     */
    private void bullidVipData(JSONObject jsobj) {
        List<PlayletModel> playletModels = JSONArray.parseArray(jsobj.getString("list"), PlayletModel.class);
        // An empty page after the first marks the end and turns load-more off. An empty page 1
        // does not, so a later refresh or load-more still runs.
        if (playletModels.isEmpty() && beans.get(seleFlagIndex).getCurPage() > 1) {
            beans.get(seleFlagIndex).setLastPage(true);
            mSwipeRefreshLayout.setEnableLoadMore(false);
        }
        List<VIPListData> vipListBeans = beans.get(seleFlagIndex).getVipListBeans();
        if (beans.get(seleFlagIndex).getCurPage() == 1) {
            VIPListData data = new VIPListData();
            data.setTitle(jsobj.getString("title"));
            data.setList(JSONArray.parseArray(jsobj.getString("list"), PlayletModel.class));
            // Groups with no items are left out, so empty entries of the first block add nothing.
            if (data.getList().size() > 0) {
                vipListBeans.add(data);
            }
            beans.get(seleFlagIndex).setVipListBeans(vipListBeans);
            mSwipeRefreshLayout.finishRefresh();
        } else {
            if (!playletModels.isEmpty()) {
                VIPListData data = new VIPListData();
                data.setTitle(jsobj.getString("title"));
                data.setList(JSONArray.parseArray(jsobj.getString("list"), PlayletModel.class));
                // Same section title as the last group: append to it, otherwise start a new group
                if (vipListBeans.isEmpty() || !data.getTitle().equals(vipListBeans.get(vipListBeans.size() - 1).getTitle())) {
                    vipListBeans.add(data);
                } else {
                    // Example: the last group "Hot" holds 10 items and page 2 brings 10 more
                    // titled "Hot", so that group grows to 20; the title "New" would start a
                    // second group instead.
                    List<PlayletModel> playletBeans = vipListBeans.get(vipListBeans.size() - 1).getList();
                    playletBeans.addAll(data.getList());
                    vipListBeans.get(vipListBeans.size() - 1).setList(playletBeans);
                }
                beans.get(seleFlagIndex).setVipListBeans(vipListBeans);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadmoreing = false;
                    }
                }, 500);
            }
            // Load-more is finished even when the page was empty, so the indicator does not stay
            // up at the end of the list.
            mSwipeRefreshLayout.finishLoadMore();
        }
        adapter.addData(beans.get(seleFlagIndex).getVipListBeans());
    }

    @Override
    public void onFail(int requestCode, String errorMessage) {
        ToastUtil.showToast(BaseApplication.getContext(), errorMessage);
        // A failed list page is taken back, and the pending refresh or load-more is finished.
        if (requestCode == 10016 && beans.get(seleFlagIndex).getCurPage() > 1) {
            beans.get(seleFlagIndex).setCurPage(beans.get(seleFlagIndex).getCurPage() - 1);
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(int requestCode, String errorMessage) {
        ToastUtil.showToast(BaseApplication.getContext(), errorMessage);
        // Same page rollback and finishing as onFail, for a reply that reaches this handler as an
        // error.
        if (requestCode == 10016 && beans.get(seleFlagIndex).getCurPage() > 1) {
            beans.get(seleFlagIndex).setCurPage(beans.get(seleFlagIndex).getCurPage() - 1);
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list adapter is released here. Clearing rootView makes onSucceed ignore replies that
        // arrive after the views are torn down.
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        rootView = null;
    }
}
