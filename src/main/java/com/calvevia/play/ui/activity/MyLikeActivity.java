/*
 * Lists the user's liked series in a two-column grid paged from the server, with an edit mode for
 * choosing entries and removing them from the liked list in one request. The activity handles both
 * responses itself and tells them apart by request code: 30012 for a list page and 30004 for the
 * removal. The shared curPage and isRefresh decide whether a list response replaces or appends. A
 * tap outside edit mode opens the player with the item's id and sequence. A successful removal
 * clears the adapter's chosen items, posts a sticky event with the removed ids and reloads from
 * page 1.
 */
package com.calvevia.play.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.LikeListAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.event.EventFollowList;
import com.calvevia.play.databinding.ActivityMyLikeBinding;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class MyLikeActivity extends BaseActivity implements ResponseCallBack {

    ActivityMyLikeBinding binding;
    LikeListAdapter adapter;

    private List<PlayletModel> modelList;

    /**
     * Page for the next request: refreshData sets it to 1 and each successful list response adds
     * one, so a refresh followed by a load more asks for pages 1 and then 2.
     */
    private int curPage = 1;
    private boolean isRefresh = true;
    /**
     * Comma-joined ids from the last removal request, read when its response arrives to build the
     * event.
     */
    private String delIds;

    boolean isEdit = false;
    boolean isAll = false;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityMyLikeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        modelList = new ArrayList<>();
        adapter = new LikeListAdapter(this, modelList);
        adapter.setConfig(2);
        binding.recyclerView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(this, 16), 2));
        binding.recyclerView.setAdapter(adapter);

        // 设置刷新事件
        binding.mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Loads nothing while editing; the indicator is finished here at once and again in
            // onSucceed.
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
            isAll = !isAll;

            if (isAll) {
                binding.bottomAll.setText("取消全选");
            } else {
                binding.bottomAll.setText("全选");
            }
        });

        binding.bottomDelete.setOnClickListener(view -> {
            // A false return (nothing chosen) keeps edit mode; a true return leaves it right after
            // sending, without waiting for the response.
            if (httpDel(adapter.getChooseDatas())) {
                isEdit();
                binding.bottomAll.setText("全选");
            }
        });

        adapter.setOnItemClickListener((view, parent, position, id) -> {
            if (isEdit) {
                adapter.setItemCheck(modelList.get(position), position);
            } else {
                PlayletModel data = modelList.get(position);
                // Passes the id as a string together with the item's sequence.
                PlayActivity.startPlayActivity(this, data.getId() + "", data.getSequence());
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

        // Reads isEdit before the flip below, so entering edit mode disables pull refresh and load
        // more, and leaving enables them.
        binding.mSwipeRefreshLayout.setEnableRefresh(isEdit);
        binding.mSwipeRefreshLayout.setEnableLoadMore(isEdit);

        isEdit = !isEdit;
    }

    private void refreshData() {
        curPage = 1;
        isRefresh = true;
        httpList(curPage);
    }

    private void loadMoreData() {
        isRefresh = false;
        httpList(curPage);
    }

    @Override
    public void onSucceed(String result, int requestCode) {
        // A null or empty body, whatever its request code, ends refresh and load more with no more
        // data.
        if (result != null && !Utility.isEmpty(result)) {
            switch (requestCode) {
                case 30004:
                    if (adapter != null) {
                        // Empties the adapter's chosen list so old choices do not carry into the
                        // reloaded list; this step is skipped if the adapter was never created.
                        adapter.getChooseDatas().clear();
                    }

                    ToastUtil.showToast(BaseApplication.getContext(), "取消喜欢成功");

                    // Sticky, so subscribers that register later still get it; this screen passes
                    // 2 where the follow screen passes 1.
                    EventBus.getDefault().postSticky(new EventFollowList(delIds, false, 2));

                    refreshData();
                    break;

                case 30012:
                    List<PlayletModel> tmps = JSON.parseArray(result, PlayletModel.class);

                    // Load more appends to modelList in place, while refresh hands the whole page
                    // to setData and shows the empty text when the adapter ends up with no items.
                    if (!isRefresh) {
                        modelList.addAll(tmps);
                        binding.mSwipeRefreshLayout.finishLoadMore();
                        this.adapter.notifyDataSetChanged();

                        curPage++;
                    } else {
                        this.adapter.setData(tmps);
                        if (this.adapter.getItemCount() > 0) {
                            binding.tvNoData.setVisibility(View.GONE);
                        } else {
                            binding.tvNoData.setVisibility(View.VISIBLE);
                        }
                        binding.mSwipeRefreshLayout.finishRefresh();

                        curPage++;
                    }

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
    public void onError(int requestCode, String errorMsg) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + requestCode + " " + errorMsg);

        // An error on the list request closes the screen. Other errors only show a toast.
        if (requestCode == 30012) {
            finish();
        }
    }

    private void httpList(int pageNo) {
        OkHttpManager.getInstance().doGet(HttpApi.GET_THEATER_LIKE_LIST, 30012, "page=" + pageNo, this, this);
    }

    private boolean httpDel(List<PlayletModel> datas) {
        if (datas == null || datas.size() == 0) {
            ToastUtil.showToast(BaseApplication.getContext(), "请选择要取消喜欢的剧集");
            return false;
        }

        // Each chosen item becomes an object holding its id and sequence, and the whole array goes
        // as one JSON string in the single form field ids; two chosen items give a two-element
        // array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            PlayletModel model = datas.get(i);
            JSONObject object = new JSONObject();
            object.put("id", model.getId());
            object.put("sequence", model.getSequence());
            array.add(object);

            if (i == 0) {
                // delIds lists the same ids in order, so ids 5 and 9 give "5,9".
                delIds = "" +  model.getId();
            } else {
                delIds = delIds + "," +  model.getId();
            }
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ids", array.toJSONString());
        FormBody requestBody = builder.build();
        OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNLIKE, 30004, requestBody, this, this);

        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
