/*
 * Shows a horizontal tab strip above a vertical list that is filled by three chained GET requests,
 * with pull-to-refresh and load-more. initView reads display flags from the app config, wires the
 * refresh layout and list adapter, then queryFlagsList either fetches the tabs (request 10007) or
 * goes straight to queryNew. The tabs reply builds the strip and calls queryNew (10012), whose
 * reply adds the banner and new sections and then chains queryMore (10013) for page currpage.
 * seleFlagIndex, currpage and isLastPage are shared by these steps and reset on each tab switch or
 * refresh. A weakly held scroll listener closes lastBottomListener while the user drags and opens
 * it again when the list is idle.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.FlagsTabAdapter;
import com.calvevia.play.adapter.NewListViewPageAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.LastBottomDListener;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewListViewPageNew extends BaseFragment implements ResponseCallBack, View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout is inflated once; onDestroyView nulls it so a
     * new view inflates again.
     */
    private View rootView;

    private RecyclerView flagsRecview;
    private RecyclerView recyview;
    private SmartRefreshLayout mSwipeRefreshLayout;

    /**
     * Stays empty until a 10007 reply arrives; while empty, queryNew and queryMore send id=0.
     */
    private List<FlagData> falgBeans = new ArrayList<>();
    private FlagsTabAdapter flagAdapter;
    private NewListViewPageAdapter adapter;
    private LastBottomDListener lastBottomListener;
    private int seleFlagIndex = 0;  // 当前页签
    private int follow_show = 1; // 2不显示追剧
    /**
     * Passed to adapter.setConfig; 3 is both the default and the fallback when the config can't be
     * read.
     */
    private int episode_show = 3;

    /**
     * Set true when a 10013 page comes back empty; onLoadMore then stops advancing currpage.
     */
    private Boolean isLastPage = false;
    /**
     * One-based page sent by queryMore; onSucceed also uses it to choose between finishRefresh and
     * finishLoadMore.
     */
    private int currpage = 1;

    /**
     * Built once with a weak reference to this page and registered on the list in createRefAnLoad.
     */
    private ScrollStateListener scrollListener = new ScrollStateListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_viewpage_recomed_list, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    public void initView() {
        flagsRecview = getView(rootView, R.id.flagsRecview);
        recyview = getView(rootView, R.id.recyview);
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        // Load-more is not triggered while the list doesn't fill the screen, and the footer
        // follows the content once no more data is flagged.
        mSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSwipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        try {
            // Both values come from config.new_video; a missing object on the way yields null and
            // the next call throws the NullPointerException caught below.
            follow_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("new_video").getIntValue("follow_show");
            episode_show = JSONObject.parseObject(AppModel.getInstance().getFirstCondig()).getJSONObject("config").getJSONObject("new_video").getIntValue("episode_show");
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Falling back to 2 hides the push banner in bulidPushData.
            follow_show = 2;
            episode_show = 3;
        }

        // Paging state is reset each time the view is built, so a recreated view starts on the
        // first tab and page 1.
        this.seleFlagIndex = 0;
        currpage = 1;
        isLastPage = false;

        // The config values must already be parsed here because createRecyview hands them to the
        // adapter; queryFlagsList runs last so replies find the adapter in place.
        createRefAnLoad();
        createRecyview();

        queryFlagsList();
    }

    public void setBottomListener(LastBottomDListener lastBottomListener) {
        this.lastBottomListener = lastBottomListener;
    }

    /**
     * Runs only after a 10007 reply, once falgBeans holds the fetched tabs, and then starts the
     * first queryNew for the selected tab.
     */
    private void creatFlags() {
        flagAdapter = new FlagsTabAdapter(getContext(), falgBeans, seleFlagIndex);
        flagsRecview.setAdapter(flagAdapter);
        flagsRecview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        flagAdapter.setData(falgBeans, seleFlagIndex);
        flagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the tab that is already selected does nothing.
                if (seleFlagIndex != position) {
                    //切换取消上次选中
                    scrollFlag(seleFlagIndex, position);

                    seleFlagIndex = position;
                    flagAdapter.setChooseType(seleFlagIndex);

                    // Paging is reset and load-more re-enabled before the list is cleared;
                    // queryNew's reply then chains queryMore for page 1.
                    currpage = 1;
                    isLastPage = false;

                    mSwipeRefreshLayout.setNoMoreData(false);
                    mSwipeRefreshLayout.setEnableLoadMore(true);

                    recyview.scrollToPosition(0);
                    adapter.clearList();
                    queryNew();
                }
            }
        });

        queryNew();
    }

    /**
     * 页签移动到合适位置
     */
    private void scrollFlag(int lastPosition, int seleP) {
        // Moving right from tab 2 to 5 scrolls to 8 so the following tabs come into view; moving
        // left from 5 to 2 gives -1, which falls back to 0.
        if (seleP > lastPosition) {
            flagsRecview.smoothScrollToPosition(seleP + 3);
        } else {
            seleP = seleP - 3;
            if (seleP > 0) {
                flagsRecview.smoothScrollToPosition(seleP);
            } else {
                flagsRecview.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * The adapter starts with an empty list; banner, new and more sections are added later by
     * onSucceed.
     */
    private void createRecyview() {
        recyview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new NewListViewPageAdapter(getContext(), new ArrayList<>());
        adapter.setConfig(follow_show, episode_show);
        recyview.setAdapter(adapter);
    }

    //设置刷新
    private void createRefAnLoad() {
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh drops the list and reloads from the banner/new request; the page-1
                // reply of the chained 10013 call ends the refresh.
                currpage = 1;
                isLastPage = false;
                adapter.clearList();
                queryNew();
            }
        });
        //设置加载更多监听
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // At the last page no request is sent and currpage is left unchanged.
                if (!isLastPage) {
                    currpage++;
                    queryMore();
                }
            }
        });

        recyview.addOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only btnTheater is handled: it posts an EventBean with action goFirst3 and type
        // EVENT_CHANGE_TAB on the default EventBus.
        int vId = view.getId();
        if (vId == R.id.btnTheater) {
            EventBean eb = new EventBean();
            eb.setActon("goFirst3");
            eb.setType(MainActivity.EVENT_CHANGE_TAB);
            EventBus.getDefault().post(eb);
        }
    }

    /**
     * 获取网络数据
     */
    private void queryFlagsList() {
        // In any mode other than 2 no tab strip is built, falgBeans stays empty and queries use
        // id=0.
        int operateMode = AppModel.getInstance().getOperationMode();
        if (operateMode == 2) {
            OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_CATE, 10007, "type=new", getActivity(), this);
        } else {
            queryNew();
        }
    }

    private void queryNew() {
        // The id of the selected tab, or 0 when no tabs were loaded.
        int tab_id = falgBeans.isEmpty() ? 0 : falgBeans.get(seleFlagIndex).getId();
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_NEW, 10012, "id=" + tab_id, getActivity(), this);
    }

    private void queryMore() {
        int tab_id = falgBeans.isEmpty() ? 0 : falgBeans.get(seleFlagIndex).getId();
        // For tab id 5 on page 2 this gives "id=5&page=2".
        String param = "id=" + tab_id + "&page=" + currpage;
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_MORE_LIST, 10013, param, getActivity(), this);
    }

    @Override
    public void onSucceed(String succeed, int requestCode) {
        // Null or empty bodies are ignored for every request code, and so are replies that come
        // after onDestroyView released the list.
        if (succeed != null && !Utility.isEmpty(succeed) && adapter != null) {
            switch (requestCode) {
                case 10007:
                    // The tab list is replaced wholesale before creatFlags builds the strip from
                    // it.
                    falgBeans = JSONArray.parseArray(succeed, FlagData.class);
                    creatFlags();
                    break;
                case 10012:
                    // An empty reply still adds an empty banner and new section, so the adapter
                    // gets both entries.
                    if (succeed.equals("[]")) {
                        adapter.addBanner("", null);
                        adapter.addNew("", null);
                    } else {
                        // A non-empty reply is read as an array whose index 0 is the push section
                        // and index 1 the new section, each with a title and a list.
                        JSONArray recArray = JSONArray.parseArray(succeed);
                        JSONObject pushObj = recArray.getJSONObject(0);
                        JSONObject newObj = recArray.getJSONObject(1);
                        bulidPushData(pushObj);
                        bulidNewData(newObj);
                    }

                    // After the banner and new sections the more list is fetched for currpage,
                    // which is 1 after a refresh or tab switch.
                    queryMore();
                    break;
                case 10013:
                    List<PlayletModel> vBeansMore = JSONArray.parseArray(succeed, PlayletModel.class);
                    // An empty page, even page 1, marks the end and flags the layout as having no
                    // more data.
                    if (vBeansMore.isEmpty()) {
                        isLastPage = true;
                        mSwipeRefreshLayout.setNoMoreData(true);
                    } else {
                        // Page 1 starts the more section with its title string; later pages are
                        // appended to it.
                        if (currpage == 1) {
                            adapter.setMore(getResources().getString(R.string.more_video), vBeansMore);
                        } else {
                            adapter.addMore(vBeansMore);
                        }
                    }

                    // A page-1 reply finishes the refresh gesture, any later page finishes
                    // load-more.
                    if (currpage == 1) {
                        mSwipeRefreshLayout.finishRefresh();
                    } else {
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                    break;
            }
        }
    }

    private void bulidPushData(JSONObject pushObj) {
        // follow_show 2 hides the push banner whatever its content.
        if (follow_show == 2) {
            adapter.addBanner("", null);
            return;
        }

        // The list field is compared as JSON text, so an empty array gives an empty banner instead
        // of parsing.
        if (pushObj.getString("list").equals("[]")) {
            adapter.addBanner("", null);
            return;
        }

        List<PlayletModel> playlet = JSONArray.parseArray(pushObj.getString("list"), PlayletModel.class);
        adapter.addBanner(pushObj.getString("title"), playlet);
    }

    private void bulidNewData(JSONObject newObj) {
        if (newObj.getString("list").equals("[]")) {
            adapter.addNew("", null);
        } else {
            List<PlayletModel> newPlayletLi = JSONArray.parseArray(newObj.getString("list"), PlayletModel.class);
            adapter.addNew(newObj.getString("title"), newPlayletLi);
        }
    }

    @Override
    public void onFail(int requestCode, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), message);
        // A failed more page is taken back, and the pending refresh or load-more is finished.
        if (requestCode == 10013 && currpage > 1) {
            currpage--;
        }
        // After onDestroyView the layout is null, so a late failure stops here after the toast and
        // page rollback.
        if (mSwipeRefreshLayout == null) return;
        // Both gestures are finished because the callback doesn't know which one was pending.
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(int requestCode, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), message);
        // Same rollback as onFail: a failed load of page 3 sets currpage back to 2, so the next
        // load-more asks for page 3 again.
        if (requestCode == 10013 && currpage > 1) {
            currpage--;
        }
        if (mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    /**
     * 释放监听器和适配器，防止内存泄漏
     */
    @Override
    public void onDestroyView() {
        // Nulling the fields here makes onSucceed drop late replies through its adapter check and
        // makes onFail and onError skip the layout calls; the superclass runs last.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
            mSwipeRefreshLayout.setOnLoadMoreListener(null);
            mSwipeRefreshLayout = null;
        }

        if (recyview != null) {
            // This already removes every scroll listener, scrollListener included.
            recyview.clearOnScrollListeners();
            if (scrollListener != null) {
                recyview.removeOnScrollListener(scrollListener);
            }
            recyview = null;
        }

        if (flagAdapter != null) {
            flagAdapter.setOnItemClickListener(null);
            flagAdapter = null;
        }

        if (adapter != null) {
            adapter.clearList();
            adapter.onDestroy();
            adapter.setOnItemClickListener(null);
            adapter = null;
        }

        // The list is emptied in place, so later queries on this instance send id=0 until tabs are
        // fetched again.
        if (falgBeans != null) {
            falgBeans.clear();
        }

        rootView = null;
        super.onDestroyView();
    }

    /*
        弱引用持有页面，避免监听器导致页面泄漏
    */
    static class ScrollStateListener extends RecyclerView.OnScrollListener {

        /**
         * A collected page makes onScrollStateChanged return without doing anything.
         */
        private WeakReference<NewListViewPageNew> pageRef;

        public ScrollStateListener(NewListViewPageNew page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            NewListViewPageNew page = pageRef.get();
            if (page == null) {
                return;
            }

            // Dragging closes the bottom listener and idle opens it, so it stays hidden while a
            // finger moves the list; settling changes nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (page.lastBottomListener != null) {
                    page.lastBottomListener.close();
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {

            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (page.lastBottomListener != null) {
                    page.lastBottomListener.open();
                }
            }
        }
    }
}
