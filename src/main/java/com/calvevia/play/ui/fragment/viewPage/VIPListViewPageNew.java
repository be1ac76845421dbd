/*
 * A fragment that shows a horizontal row of category tabs above a vertical list of VIP sections,
 * loaded through three chained requests. initView reads episode_show from the stored config, sets
 * up refresh, load-more and the list, and asks for the categories (10007). The category reply
 * builds the tab row, which asks for the selected category's sections (10015); that reply fills
 * the banner and the titled sections, then asks for a "more" page (10016). seleFlagIndex, currpage
 * and isLastPage are shared by these steps: a tab click and a pull-to-refresh reset them before
 * the chain runs again from 10015.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.FlagsTabAdapter;
import com.calvevia.play.adapter.VIPListViewPageAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LastBottomDListener;
import com.calvevia.play.model.FlagData;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 付费频道子页
 */
public class VIPListViewPageNew extends BaseFragment implements ResponseCallBack, View.OnClickListener {

    private View rootView;
    private RecyclerView flagsRecview;
    private RecyclerView recyview;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private VIPListViewPageAdapter adapter;
    private FlagsTabAdapter flagAdapter;
    /**
     * Replaced by a new parsed list on each category reply; seleFlagIndex indexes into it.
     */
    private List<FlagData> falgBeans = new ArrayList<>();
    private int seleFlagIndex = 0;
    /**
     * Default used when the config cannot be read; passed to the list adapter through setConfig.
     */
    private int episode_show = 3;//显示几个
    /**
     * Set once a "more" page comes back empty; after that a load-more gesture sends no request.
     */
    private Boolean isLastPage = false;
    /**
     * Page number sent with 10016; it is 1 right after a reset, so the request chained from the
     * 10015 reply fetches the first "more" page.
     */
    private int currpage = 1;
    /**
     * Told to close when the list is dragged and to open when it comes to rest.
     */
    private LastBottomDListener lastBottomListener;

    public VIPListViewPageNew() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated again after onDestroyView clears rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_viewpage_recomed_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    public void initView() {
        flagsRecview = getView(rootView, R.id.flagsRecview);
        recyview = getView(rootView, R.id.recyview);
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSwipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        // A missing config or vip object throws a NullPointerException, and the catch restores the
        // default of 3.
        try {
            JSONObject jsonObject = JSONObject.parseObject(AppModel.getInstance().getFirstCondig());
            episode_show = jsonObject.getJSONObject("config").getJSONObject("vip").getIntValue("episode_show");
        } catch (NullPointerException e) {
            e.printStackTrace();
            episode_show = 3;
        }

        // Resets the state, so a recreated view starts on the first tab at page 1.
        seleFlagIndex = 0;
        currpage = 1;
        isLastPage = false;

        // Listeners and the list adapter are set up before the category request, so the reply
        // finds them ready.
        createRefAnLoad();
        createRecyview();
        queryFlagsList();
    }

    public void setBottomListener(LastBottomDListener lastBottomListener) {
        this.lastBottomListener = lastBottomListener;
    }

    /**
     * Runs only from the category reply, and ends by requesting the sections of the selected tab,
     * so the first list load waits for the categories.
     */
    private void creatFlags() {

        flagAdapter = new FlagsTabAdapter(getContext(), falgBeans, seleFlagIndex);
        flagsRecview.setAdapter(flagAdapter);
        flagsRecview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        flagAdapter.setData(falgBeans, seleFlagIndex);
        flagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the tab already selected does nothing; a new tab resets paging, scrolls
                // up and clears the list before requesting its sections.
                if (seleFlagIndex != position) {
                    scrollFlag(seleFlagIndex, position);
                    seleFlagIndex = position;
                    flagAdapter.setChooseType(seleFlagIndex);
                    mSwipeRefreshLayout.setNoMoreData(false);
                    currpage = 1;
                    isLastPage = false;
                    recyview.scrollToPosition(0);
                    adapter.clearList();
                    queryVip();
                }
            }
        });
        queryVip();
    }

    /**
     * Scrolls the tab row three items past the new tab in the direction of travel. For example,
     * moving from 2 to 5 scrolls to 8, from 9 to 6 scrolls to 3, and from 5 to 2 scrolls to 0
     * because 2 - 3 is not above 0.
     */
    private void scrollFlag(int oldIndex, int newIndex) {
        if (newIndex > oldIndex) {
            flagsRecview.smoothScrollToPosition(newIndex + 3);
        } else {
            if (newIndex - 3 > 0) {
                flagsRecview.smoothScrollToPosition(newIndex - 3);
            } else {
                flagsRecview.smoothScrollToPosition(0);
            }
        }
    }

    private void createRecyview() {
        recyview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new VIPListViewPageAdapter(getContext(), new ArrayList<>());
        // episode_show has already been read from the config in initView.
        adapter.setConfig(episode_show);
        recyview.setAdapter(adapter);
    }


    private void createRefAnLoad() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts the chain at the sections request for the current tab; the list is
                // emptied when the request is sent, before its reply arrives.
                currpage = 1;
                isLastPage = false;
                queryVip();
                adapter.clearList();

            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currpage moves forward before the request; onFail and onError move it back if
                // the page fails.
                if (!isLastPage) {
                    currpage++;
                    queryList();
                }
            }
        });
        recyview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Timber.d("Scroll listener triggered, Fragment: " + VIPListViewPageNew.this.hashCode());
                // Dragging closes the bottom listener and coming to rest opens it again; settling
                // changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (lastBottomListener != null) {
                        lastBottomListener.close();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastBottomListener != null) {
                        lastBottomListener.open();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void queryFlagsList() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_CATE,
                10007, "type=vip", getActivity(), this);
    }

    private void queryVip() {
        // Uses category 0 while no categories are held, for example before the category reply or
        // after onDestroyView cleared them.
        int id = !falgBeans.isEmpty() ? falgBeans.get(seleFlagIndex).getId() : 0;
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_THEATER_VIP_LIST,
                10015, "category_id=" + id, getActivity(), this);
    }

    private void queryList() {
        int id = !falgBeans.isEmpty() ? falgBeans.get(seleFlagIndex).getId() : 0;
        // For category 12 on page 2 this gives "category_id=12&page=2".
        String para = "category_id=" + id + "&page=" + currpage;
        OkHttpManager.getInstance().doGet(HttpApi.GET_FIRST_THEATER_VIP_MORE,
                10016, para, getActivity(), this);
    }

    @Override
    public void onSucceed(String s, int requestCode) {
        // Null or empty replies are ignored for every request code, and so are replies that come
        // after onDestroyView released the list.
        if (s == null || Utility.isEmpty(s) || adapter == null) {
            return;
        }
        // 10007 returns categories, 10015 returns the banner and sections, and 10016 returns one
        // page of more items.
        switch (requestCode) {
            case 10007:
                falgBeans = JSONArray.parseArray(s, FlagData.class);
                creatFlags();
                break;

            case 10015:
                // A literal "[]" reply still adds an empty banner and section before paging
                // starts.
                if (s.equals("[]")) {
                    adapter.addBanner("", null);
                    adapter.addVip("", null);
                } else {
                    JSONArray jsonArray = JSONArray.parseArray(s);
                    // Element 0 is the banner section; each later element has a title and a list
                    // and becomes its own section.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        if (i == 0) {
                            bulidTodayData(jsonArray.getJSONObject(0));
                        } else {
                            List<PlayletModel> vipList = JSONArray.parseArray(jsonArray.getJSONObject(i).getString("list"), PlayletModel.class);
                            String title = jsonArray.getJSONObject(i).getString("title");
                            adapter.addVip(title, vipList);
                        }
                    }
                }
                // Paging follows the sections, so the "more" block comes after them in the
                // adapter.
                queryList();

                break;
            case 10016:
                JSONObject json = JSONObject.parseObject(s);
                List<PlayletModel> listData = JSONArray.parseArray(json.getString("list"), PlayletModel.class);

                // An empty page ends paging; on page 1 the "more" section is still set, with a
                // null list.
                if (listData.isEmpty()) {
                    isLastPage = true;
                    mSwipeRefreshLayout.setNoMoreData(true);
                    if (currpage == 1) {
                        adapter.setMore(getResources().getString(R.string.more_video), null);
                    }
                } else {
                    if (currpage == 1) {
                        adapter.setMore(getResources().getString(R.string.more_video), listData);
                    } else {
                        adapter.addMore(listData);
                    }
                }
                // A page-1 reply ends the refresh started by a pull or a tab change, and a later
                // page ends the load-more.
                if (currpage == 1) {
                    mSwipeRefreshLayout.finishRefresh();
                } else {
                    mSwipeRefreshLayout.finishLoadMore();
                }

                break;
        }

    }

    /**
     * 添加今日数据
     */
    private void bulidTodayData(JSONObject jsonObject) {
        // Compares the raw list text with "[]" to add an empty banner without parsing.
        if (jsonObject.getString("list").equals("[]")) {
            adapter.addBanner("", null);
        } else {
            List<PlayletModel> listData = JSONArray.parseArray(jsonObject.getString("list"), PlayletModel.class);
            adapter.addBanner(jsonObject.getString("title"), listData);
        }
    }

    @Override
    public void onFail(int requestCode, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        // A failed more page is taken back, and the pending refresh or load-more is finished.
        if (requestCode == 10016 && currpage > 1) {
            currpage--;
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(int requestCode, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        // Same rollback and finish as onFail.
        if (requestCode == 10016 && currpage > 1) {
            currpage--;
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Clearing the listeners and setting the adapter to null make later replies stop at the
        // guard in onSucceed.
        if (recyview != null) {
            recyview.clearOnScrollListeners();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
            mSwipeRefreshLayout.setOnLoadMoreListener(null);
        }
        if (adapter != null) {
            adapter.clearList();
            adapter.onDestroy();
        }
        adapter = null;
        flagAdapter = null;
        falgBeans.clear();
        lastBottomListener = null;
        super.onDestroyView();
        // Cleared after super, so the next onCreateView inflates a fresh layout and initView
        // starts over.
        rootView = null;
    }
}
