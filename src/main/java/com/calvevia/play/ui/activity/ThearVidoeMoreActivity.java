/*
 * Shows a paged list of videos for one recommended entry, passed in as the serialized "data" extra
 * that supplies the title and the id used in every request. refreshData asks for page curPage
 * under tag 10017, and onSucceed replaces the list for page 1 and appends for later pages.
 * Pull-to-refresh resets to page 1, while the scroll-boundary decider advances the page when the
 * list reaches its bottom, with loadmoreing keeping page requests from overlapping. Failures roll
 * the page number back so the same page is asked for again.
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
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.ThearVideoMoreAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.RecomedVideoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ThearVidoeMoreActivity extends BaseActivity implements ResponseCallBack {
    private ImageView returnBtn;
    private TextView title;
    private RecomedVideoData data;
    private RecyclerView recyView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ThearVideoMoreAdapter adapter;
    private List<PlayletModel> beans = new ArrayList<>();
    /**
     * Page most recently requested, starting at 1; raised by the boundary decider and lowered
     * again on failure.
     */
    private int curPage = 1;
    /**
     * True while a later page is in flight or just appended; set by canLoadMore and cleared by a
     * refresh, a failure or 500 ms after an append.
     */
    private Boolean loadmoreing = false;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_thear_video_more);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // initView reads data without a null check when setting the title, and refreshData
            // reads it for the id, so the extra is required.
            data = (RecomedVideoData) intent.getSerializableExtra("data");
        }

        returnBtn = getView(R.id.returnBtn);
        title = getView(R.id.title);
        recyView = getView(R.id.recyview);
        mSwipeRefreshLayout = getView(R.id.mSwipeRefreshLayout);
        title.setText(data.getTitle());
        returnBtn.setOnClickListener(this);
        // Mode 0 is passed here, while the search screen passes 1 to the same adapter.
        adapter = new ThearVideoMoreAdapter(this, beans, 0);
        recyView.setAdapter(adapter);
        recyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemTools.jumpPlayerVideo(ThearVidoeMoreActivity.this, beans.get(position));
            }
        });

        createRefAnLoad();
        // The first page is requested as soon as the views are set up.
        refreshData();
    }


    private void createRefAnLoad() {
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, clears the guard and turns load-more back on,
                // since an empty later page switches it off and leaves the guard set.
                curPage = 1;
                loadmoreing = false;
                mSwipeRefreshLayout.setEnableLoadMore(true);
                refreshData();
            }
        });

        // Loading the next page happens in this decider, not in a load-more listener, once the list
        // is at its bottom. canLoadMore always returns false, so the layout's own footer never
        // engages. loadmoreing stops the repeated boundary checks from requesting several pages at
        // once.
        mSwipeRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh starts only with the list at its top.
                return !content.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                Timber.d("loadmoreing = " + loadmoreing);
                if (!loadmoreing && !content.canScrollVertically(1)) {
                    loadmoreing = true;
                    curPage++;
                    refreshData();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.returnBtn: {
                finish();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refreshData() {
        // For id 42 on the second page this sends "id=42&page=2".
        String params = "id=" + data.getId() + "&page=" + curPage;
        OkHttpManager.getInstance().doGet(HttpApi.GET_RECOMED_MORE_VIDEO_List, 10017, params, this, this);
    }

    @Override
    public void onSucceed(String result, int tag) {
        if (result != null && !Utility.isEmpty(result)) {
            switch (tag) {
                case 10017: {
                    // The reply is an object whose "list" field holds the page's videos.
                    JSONObject json = (JSONObject) JSONObject.parse(result);
                    List<PlayletModel> netModel = JSONArray.parseArray(json.getString("list"), PlayletModel.class);
                    // An empty later page turns load-more off and, since the guard is not cleared,
                    // stops further page requests until a refresh.
                    if (netModel.isEmpty() && curPage > 1) {
                        mSwipeRefreshLayout.setEnableLoadMore(false);
                    }
                    if (curPage == 1) {
                        // The field is pointed at the new list so item clicks index the same list
                        // the adapter shows.
                        beans = netModel;
                        adapter.setData(netModel, "");
                        mSwipeRefreshLayout.finishRefresh();
                    } else {
                        if (!netModel.isEmpty()) {
                            beans.addAll(netModel);
                            // The whole accumulated list is passed, not only the new page.
                            adapter.addData(beans);
                            // The guard stays set for 500 ms after an append, so boundary checks
                            // made before the new rows are laid out do not ask for another page at
                            // once.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadmoreing = false;
                                }
                            }, 500);
                        }
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFail(int tag, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), result);
        loadFailed();
    }

    @Override
    public void onError(int tag, String result) {
        ToastUtil.showToast(BaseApplication.getContext(), result);
        loadFailed();
    }

    // A failed page is asked for again on the next load-more.
    private void loadFailed() {
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // Example: page 3 fails, curPage goes back to 2, and the next bottom check asks for page 3
        // again; page 1 is never lowered.
        if (curPage > 1) {
            curPage--;
        }
        loadmoreing = false;
    }
}
