/*
 * Paged list of past VIP purchases with pull-to-refresh and load-more. curPage is shared between
 * the listeners and the response handler: refresh sets it to 1, load-more raises it before asking,
 * and onSucceed reads it again to decide whether to replace the list or append to it. An empty
 * page 1 swaps the list for the empty view, while an empty later page turns load-more off until
 * the next refresh. Failures run loadFailed, which stops both spinners.
 */
package com.calvevia.play.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.VIPRecordListAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.model.VIPRecoordBean;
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

public class VIPRecordActivity extends BaseActivity implements ResponseCallBack {
    private ImageView returnBtn;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyview;
    private LinearLayout emptyLayout;
    /**
     * Holds every loaded record; page 1 replaces it with the parsed list and later pages are
     * appended to it.
     */
    private List<VIPRecoordBean> beans = new ArrayList<VIPRecoordBean>();
    private VIPRecordListAdapter adapter;
    /**
     * One-based page of the latest request; onSucceed reads it when the answer arrives, so it must
     * still match the page that was asked for.
     */
    private int curPage = 1;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_record);
    }

    @Override
    protected void initView() {
        returnBtn = getView(R.id.returnBtn);
        mSwipeRefreshLayout = getView(R.id.mSwipeRefreshLayout);
        recyview = getView(R.id.recyview);
        emptyLayout = getView(R.id.emptyLayout);
        adapter = new VIPRecordListAdapter(BaseApplication.getContext(), beans);
        recyview.setAdapter(adapter);
        recyview.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext(), LinearLayoutManager.VERTICAL, false));
        returnBtn.setOnClickListener(this);
        // The first page is asked for before the refresh listeners are attached.
        getVIPList();
        createSwipeRefresh();
    }

    private void createSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                curPage = 1;
                // Turns load-more back on, since an empty later page may have turned it off.
                mSwipeRefreshLayout.setEnableLoadMore(true);
                getVIPList();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request: from page 2 this asks for page=3, and if that fails,
                // loadFailed puts curPage back to 2.
                curPage = curPage + 1;
                getVIPList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.returnBtn) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getVIPList() {
        // Request id 10031 is what onSucceed switches on; the page goes as the query string
        // page=N.
        OkHttpManager.getInstance().doGet(HttpApi.GET_BUY_HISTORY, 10031, "page=" + curPage, this, this);
    }

    @Override
    public void onSucceed(String result, int requestId) {
        if (result == null || Utility.isEmpty(result)) {
            return;
        }
        switch (requestId) {
            case 10031: {
                // An empty array means no records on page 1, or no further pages after it.
                if (result.equals("[]")) {
                    if (curPage == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout.finishRefresh();
                    } else {
                        mSwipeRefreshLayout.setEnableLoadMore(false);
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                } else {
                    if (curPage == 1) {
                        emptyLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        // Page 1 takes the parsed list as the new backing list, dropping anything
                        // loaded before.
                        beans = JSONArray.parseArray(result, VIPRecoordBean.class);
                        adapter.setData(beans);
                        mSwipeRefreshLayout.finishRefresh();
                    } else {
                        List<VIPRecoordBean> listBean = JSONArray.parseArray(result, VIPRecoordBean.class);
                        // Later pages are appended to beans, and the whole list is given to the
                        // adapter again.
                        beans.addAll(listBean);
                        adapter.setData(beans);
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                }
            }
            break;
        }
    }


    @Override
    public void onFail(int requestId, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        loadFailed();
    }

    @Override
    public void onError(int requestId, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
        loadFailed();
    }

    // A failed page is asked for again on the next load-more.
    private void loadFailed() {
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // Page 1 is never lowered, so curPage stays at 1 or above.
        if (curPage > 1) {
            curPage--;
        }
    }
}
