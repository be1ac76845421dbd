/*
 * Lists the user's followed series in a two-column grid paged from the server, and lets the user
 * pick entries in an edit mode and unfollow them in one request. The activity is the callback for
 * both requests and tells them apart by request code: 10003 for a list page and 30007 for the
 * unfollow. curPage and isRefresh carry state from a request to its response, so a list response
 * replaces or appends according to whichever of refresh or load more ran last. After an unfollow
 * succeeds, the list reloads from page 1 and a sticky event carries the removed ids.
 */
package com.calvevia.play.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.calvevia.play.R;
import com.calvevia.play.adapter.VipMoreListItemAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.event.EventFollowList;
import com.calvevia.play.databinding.ActivityMyFollowBinding;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MyFollowActivity extends BaseActivity implements ResponseCallBack {

    ActivityMyFollowBinding binding;
    VipMoreListItemAdapter adapter;

    private List<PlayletModel> modelList;

    /**
     * Next page to request; refreshData resets it to 1 and each successful list response raises it
     * by one, so a failed page is requested again on the next load.
     */
    private int curPage = 1;
    private boolean isRefresh = true;
    /**
     * Comma-joined ids of the last unfollow request, kept until its response so they can go into
     * the posted event.
     */
    private String delIds;

    boolean isEdit = false;
    boolean isAll = false;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityMyFollowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        modelList = new ArrayList<>();

        adapter = new VipMoreListItemAdapter(this, modelList);
        binding.recyclerView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(this, 16), 2));
        binding.recyclerView.setAdapter(adapter);

        adapter.setConfig(2);

        // 设置刷新事件
        binding.mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull gestures load nothing while editing, and the indicator is closed at once either
            // way; onSucceed closes it again when data arrives.
            if (!isEdit) refreshData();
            refreshLayout.finishRefresh();
        });

        // 设置加载更多事件
        binding.mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!isEdit) loadMoreData();
            refreshLayout.finishLoadMore();
        });

        binding.returnBtn.setOnClickListener(view -> {
            finish();
        });

        binding.titleRightLayout.setOnClickListener(view -> {
            isEdit();
        });

        binding.bottomAll.setOnClickListener(view -> {
            if (!isAll) {
                adapter.isAllChoose(true);
            } else {
                adapter.isAllChoose(false);
            }

            adapter.notifyDataSetChanged();
            // The button text names the action the next tap will perform.
            isAll = !isAll;

            if (isAll) {
                binding.bottomAll.setText("取消全选");
            } else {
                binding.bottomAll.setText("全选");
            }
        });

        binding.bottomDelete.setOnClickListener(view -> {
            // httpDelFollow returns false when nothing is chosen, which keeps edit mode open;
            // otherwise edit mode ends as soon as the request is sent, before the server answers.
            if (httpDelFollow(adapter.getChooseDatas())) {
                isEdit();
                binding.bottomAll.setText("全选");
            }
        });

        adapter.setOnItemClickListener((view, parent, position, id) -> {
            // In edit mode a tap toggles the item's selection instead of opening the player.
            if (isEdit) {
                adapter.setItemCheck(modelList.get(position), position);
            } else {
                SystemTools.jumpPlayerVideo(this, modelList.get(position));
            }
        });

        refreshData();
    }

    private void isEdit() {

        if (!isEdit) {
            binding.layoutBottom.setVisibility(View.VISIBLE);
            binding.titleRightText.setText("退出");
            binding.titleRightImage.setImageResource(R.mipmap.ic_close);
            adapter.setCanSHowChooseBtn(true);
            adapter.notifyDataSetChanged();
        } else {
            binding.layoutBottom.setVisibility(View.GONE);
            binding.titleRightText.setText("编辑");
            binding.titleRightImage.setImageResource(R.mipmap.ic_edit);
            adapter.setCanSHowChooseBtn(false);
            adapter.notifyDataSetChanged();
        }

        // Uses isEdit before it flips below: entering edit mode passes false and disables pull
        // refresh and load more, and leaving passes true and enables them again.
        binding.mSwipeRefreshLayout.setEnableRefresh(isEdit);
        binding.mSwipeRefreshLayout.setEnableLoadMore(isEdit);

        isEdit = !isEdit;
    }

    private void refreshData() {
        curPage = 1;
        isRefresh = true;
        httpFollowList(curPage);
    }

    private void loadMoreData() {
        isRefresh = false;
        httpFollowList(curPage);
    }

    @Override
    public void onSucceed(String result, int requestCode) {
        // A null or empty body ends both refresh and load more with no more data, whichever
        // request code it belongs to.
        if (result != null && !Utility.isEmpty(result)) {
            switch (requestCode) {
                case 10003:
                    List<PlayletModel> tmps = JSON.parseArray(result, PlayletModel.class);

                    // Load more appends the page, while refresh replaces the adapter data and
                    // toggles the empty-state text. For example, a refresh asks for page 1 and its
                    // success sets curPage to 2, then a load more asks for page 2 and sets it to
                    // 3.
                    if (!isRefresh) {
                        modelList.addAll(tmps);
                        binding.mSwipeRefreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();

                        curPage++;
                    } else {
                        adapter.setData(tmps);
                        if (adapter.getItemCount() > 0) {
                            binding.tvNoData.setVisibility(View.GONE);
                        } else {
                            binding.tvNoData.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        binding.mSwipeRefreshLayout.finishRefresh();

                        curPage++;
                    }

                    break;

                case 30007:
                    ToastUtil.showToast(BaseApplication.getContext(), "取消追剧成功");
                    refreshData();

                    // Sticky, so a subscriber that registers later still receives the last event.
                    EventBus.getDefault().postSticky(new EventFollowList(delIds, false, 1));
                    break;

            }
        } else {
            binding.mSwipeRefreshLayout.finishRefreshWithNoMoreData();
            binding.mSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + errCode + " " + errMsg);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + errorCode + " " + errorMsg);
    }

    private void httpFollowList(int pageNo) {
        OkHttpManager.getInstance().doGet(HttpApi.GET_FOLLOW_List, 10003, "page=" + pageNo, this, this);
    }

    private boolean httpDelFollow(List<PlayletModel> datas) {
        if (datas == null || datas.size() == 0) {
            ToastUtil.showToast(BaseApplication.getContext(), "请选择要取消追剧的剧集");
            return false;
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < datas.size(); i++) {
            PlayletModel model = datas.get(i);
            // Builds indexed form keys: two chosen items with ids 5 and 9 give id[0]=5 and
            // id[1]=9, and delIds becomes "5,9".
            builder.add("id[" + i + "]", "" + model.getId());

            if (i == 0) {
                delIds = "" + model.getId();
            } else {
                delIds = delIds + "," + model.getId();
            }
        }

        Timber.d("httpDelFollow==" + delIds);
        FormBody requestBody = builder.build();
        OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNFOLLOW, 30007, requestBody, this, this);

        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
