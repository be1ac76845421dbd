/*
 * Shows a ranking list under a tab strip whose first tabs come from the app's configured rank tabs
 * and whose rest are categories fetched with request 10007. initView builds the strip, the refresh
 * and load-more listeners and the list adapter before getFlagsList, because the tabs reply writes
 * into both adapters and then starts queryRank. queryRank picks its parameters by whether the
 * selected index falls among the configured rank tabs, and each 10014 reply replaces or extends
 * the list by currpage. beans mirrors the shown rows so item clicks can open the player, and the
 * rule text builds a dialog with the ranking rules.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.FlagsTabAdapter;
import com.calvevia.play.adapter.RankListAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.LastBottomDListener;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RankLiskViewPage extends BaseFragment implements ResponseCallBack, View.OnClickListener {

    private View rootView;

    private RecyclerView flagsRecview;
    private RecyclerView rankRecyView;
    private TextView ruleText;
    private SmartRefreshLayout mSwipeRefreshLayout;

    private List<FlagData> falgBeans = new ArrayList<>();
    private FlagsTabAdapter flagAdapter;
    private RankListAdapter adapter;
    private LastBottomDListener lastBottomListener;
    private int seleFlagIndex = 0;

    /**
     * Mirrors the rows in the adapter: page 1 replaces it, later pages are appended, and clicks
     * read from it by position.
     */
    private List<PlayletModel> beans = new ArrayList<>();

    private Boolean isLastPage = false;
    /**
     * One-based page sent by queryRank; a failed page is rolled back in onFail and onError.
     */
    private int currpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on the first inflate because rootView is kept between calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.viewpage_rank_list, container, false);
            initView();
        }

        return rootView;
    }

    public void initView() {
        flagsRecview = getView(rootView, R.id.flagsRecview);
        rankRecyView = getView(rootView, R.id.rankRecyView);
        ruleText = getView(rootView, R.id.ruleText);
        mSwipeRefreshLayout = getView(rootView, R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSwipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        ruleText.setOnClickListener(this);

        // The adapters and listeners must exist before getFlagsList, since its reply calls
        // flagAdapter.setData and then queryRank.
        creatFlags();
        createRefAnLoad();
        createRank();

        getFlagsList();

    }

    public void setBottomListener(LastBottomDListener lastBottomListener) {
        this.lastBottomListener = lastBottomListener;
    }

    private void creatFlags() {
        // The horizontal strip does not pass its scrolling to nested-scrolling parents.
        flagsRecview.setNestedScrollingEnabled(false);
        flagAdapter = new FlagsTabAdapter(getContext(), falgBeans, seleFlagIndex);
        flagsRecview.setAdapter(flagAdapter);
        flagsRecview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        flagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int post, long id) {
                // Tapping the selected tab does nothing; any other tab resets paging, clears the
                // list and queries page 1 of the new tab.
                if (seleFlagIndex != post) {
                    scrollFlag(seleFlagIndex, post);

                    seleFlagIndex = post;
                    flagAdapter.setChooseType(seleFlagIndex);

                    mSwipeRefreshLayout.setNoMoreData(false);

                    currpage = 1;
                    isLastPage = false;

                    //使列表置顶
                    rankRecyView.scrollToPosition(0);

                    adapter.clearList();

                    queryRank();
                }

            }

        });
    }

    /**
     * 页签移动到合适位置
     */
    private void scrollFlag(int lastPosition, int seleP) {
        // Moving right from tab 2 to 5 scrolls to 8; moving left from 5 to 2 gives -1, which falls
        // back to 0.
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

    //设置刷新
    private void createRefAnLoad() {
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list isn't cleared here; the page-1 reply replaces it through setData.
                currpage = 1;
                isLastPage = false;

                queryRank();
            }
        });
        //设置加载更多监听
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page always advances; a failed request takes it back.
                currpage++;
                queryRank();
            }
        });

    }

    private void createRank() {
        adapter = new RankListAdapter(getContext(), new ArrayList<>());
        rankRecyView.setAdapter(adapter);
        rankRecyView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes beans, so beans must stay in step with what the adapter
                // shows.
                PlayletModel model = beans.get(position);
                SystemTools.jumpPlayerVideo(getActivity(), model);

            }

        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ruleText) { // 规则
            // A rapid repeat tap returns early so the dialog isn't built twice.
            if (ViewClickUtils.isFastClick(v)) {
                return;
            }

            // Builds a NormalDailog with the ranking rules title and text.
            NormalDailog dialog = new NormalDailog(getContext(), null);
            dialog.setMessage("榜单规则",
                    "1.更新时间基于短剧热度排行，每天更新一次。\n" +
                            "2.短剧热度基于平台用户行为数据，通过用户近期观看量、互动行为(点赞、收藏、分享等数据)短剧质量等指标综合计算，反应短剧当前的受欢迎程度。");
        }
    }

    /**
     * 获取网络数据
     */
    private void getFlagsList() {

        //首次加载
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_CATE, 10007, "type=rank", getActivity(), this);
    }

    private void queryRank() {
        // 配置的榜单页签在前，按榜单类型查询，其余页签按短剧分类查询
        String param = "";
        // With two configured rank tabs, index 1 gives "type=<tab id>&page=1" and index 3 gives
        // "type=0&page=1&category_id=<tab id>"; with no tabs loaded it is "type=0&page=1".
        if (seleFlagIndex < AppModel.getInstance().getRankTabs().size() || falgBeans.isEmpty()) {
            param = "type=" + (falgBeans == null || falgBeans.isEmpty() ? 0 : falgBeans.get(seleFlagIndex).getId()) + "&page=" + currpage;
        } else {
            param = "type=0" + "&page=" + currpage + "&category_id=" + falgBeans.get(seleFlagIndex).getId();
        }
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_RANK_LIST, 10014, param, getActivity(), this);
    }

    @Override
    public void onSucceed(String succeed, int requestCode) {
        if (succeed != null && !Utility.isEmpty(succeed)) {
            switch (requestCode) {
                case 10007:
                    // The fetched categories replace the list, then the configured rank tabs are
                    // inserted at the front in their order, so rank tabs A, B and category C
                    // become A, B, C.
                    falgBeans = JSONArray.parseArray(succeed, FlagData.class);

                    List<TopConfigData> rankTabs = AppModel.getInstance().getRankTabs();
                    for (int i = 0; i < rankTabs.size(); i++) {
                        FlagData data = new FlagData();
                        data.setName(rankTabs.get(i).getName());
                        // The rank tab's int value becomes the id that queryRank sends as type.
                        data.setId(rankTabs.get(i).getValueInt());
                        falgBeans.add(i, data);
                    }

                    flagAdapter.setData(falgBeans, seleFlagIndex);

                    // The first ranking query runs for the selected tab once the strip has its
                    // data.
                    queryRank();
                    break;
                case 10014:
                    List<PlayletModel> beansMore = JSONArray.parseArray(succeed, PlayletModel.class);
                    // Only an empty page after the first marks the end; an empty page 1 just shows
                    // an empty list.
                    if (beansMore.isEmpty() && currpage > 1) {
                        isLastPage = true;
                        mSwipeRefreshLayout.setNoMoreData(true);
                    }

                    if (currpage == 1) {
                        // Page 1 replaces both beans and the adapter data with the reply.
                        beans = beansMore;
                        adapter.setData(beansMore);
                    } else if (!beansMore.isEmpty()) {
                        // Later non-empty pages are appended to beans, and the full accumulated
                        // list is handed to the adapter.
                        beans.addAll(beansMore);
                        adapter.addData(beans);
                    }

                    // Page 1 finishes the refresh gesture, any later page finishes load-more.
                    if (currpage == 1) {
                        mSwipeRefreshLayout.finishRefresh();
                    } else {
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    break;

            }

        }
    }

    @Override
    public void onFail(int requestCode, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), message);
        // A failed page is taken back, and the pending refresh or load-more is finished.
        if (requestCode == 10014 && currpage > 1) {
            currpage--;
        }
        // Both gestures are finished because the callback doesn't know which one was pending.
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(int requestCode, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), message);
        // Same rollback as onFail: a failed page 3 sets currpage back to 2, so the next load-more
        // asks for page 3 again.
        if (requestCode == 10014 && currpage > 1) {
            currpage--;
        }
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }
}
