/*
 * Shows the user's followed items as a two-column grid, paged from the server, with
 * pull-to-refresh, load-more and an edit mode for selecting and deleting items. initView wires up
 * the grid, the item clicks and a bottom SelectAllPopup. onResume and the refresh listeners call
 * refreshData, and its reply comes back to onSucceed, onFail or onError under tag 10003. curPage
 * is shared by these paths: refresh and resume set it to 1, load-more raises it, and a failure
 * lowers it. Deletion runs from deleteChoose through a confirmation dialog to deleteBinge, which
 * on success posts an EventFollow for each removed item and drops those rows; onDestroyView nulls
 * the views and adapter, and the callbacks check for that.
 */
package com.calvevia.play.ui.fragment.viewPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.BegineVideoListAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.event.EventFollow;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.ui.dialog.SelectAllPopup;
import com.calvevia.play.ui.fragment.BingeFragment;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BegineViewPage extends BaseFragment implements ResponseCallBack,View.OnClickListener {
    /**
     * Kept across onCreateView calls, so the same inflated tree is returned while the fragment
     * keeps its view; onDestroyView clears it.
     */
    private View rootView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private LinearLayout emptyLayout;
    private TextView btnTheater;
    private RecyclerView recyView;
    private BegineVideoListAdapter adapter;
    private SelectAllPopup selectAllDialog;
    /**
     * 1-based page number sent as the page query; shared by refresh, load-more, resume and the
     * failure handlers.
     */
    private int curPage = 1;
    /**
     * True while this page is in edit mode: item taps then toggle selection instead of opening the
     * player.
     */
    private Boolean isEdit = false;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.viewpage_begine, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView finds every child through rootView, so it can only run once onCreateView has
        // set it.
        initView();
    }

    public void initView(){
        mSwipeRefreshLayout = getView(rootView,R.id.mSwipeRefreshLayout);
        emptyLayout = getView(rootView,R.id.emptyLayout);
        btnTheater = getView(rootView,R.id.btnTheater);
        btnTheater.setOnClickListener(this);
        recyView = getView(rootView,R.id.recyview);

        recyView.setNestedScrollingEnabled(false);
        //使用网格布局管理器
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        recyView.setLayoutManager(manager);
        // Two columns to match the GridLayoutManager span, with a 16 dp gap converted to pixels.
        recyView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(getContext(),16f),2));
        //RecyclerView适配数据源
        adapter = new BegineVideoListAdapter(getContext());
        recyView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In edit mode the tap toggles the row's check and then syncs the popup: checking
                // the last unchecked row makes isAllChoose true, so the popup shows the
                // all-selected state.
                PlayletModel bean = adapter.getData().get(i);
                if (isEdit){
                    adapter.setItemCheck(bean,i);
                    Boolean isAll = isAllChoose();

                    selectAllDialog.selectAll(isAll);
                }else {
                    SystemTools.jumpPlayerVideo(getActivity(),bean);
                }

            }
        });

        selectAllDialog = new SelectAllPopup(getContext());
        // type 1 flips select-all from the popup's current state, type 2 starts deletion, and type
        // 3 clears the selection and asks the parent, cast to BingeFragment, to leave edit mode (a
        // null parent is skipped).
        selectAllDialog.setClickListener((v, type, isAllCheck) -> {
            if(type == 1){
                if(!isAllCheck){
                    selectAllDialog.selectAll(true);
                    chooseAll(true);
                }
                else {
                    selectAllDialog.selectAll(false);
                    chooseAll(false);
                }

            }
            if(type == 2){
                deleteChoose();
            }
            if(type == 3){
                chooseAll(false);
                BingeFragment fragment = (BingeFragment)getParentFragment();
                if (fragment != null){
                    fragment.setIsEdit(false);
                }
            }
        });



        // Listeners go on before any load; onResume then requests page 1.
        createRefAnLoad();
        curPage = 1;
        mSwipeRefreshLayout.setEnableLoadMore(true);
    }

    /**
     * Posts an EventFollow carrying the id and false on the default bus; deleteBinge calls it once
     * for each deleted row.
     */
    private void cancelFollow(int got_id){
        EventFollow event = new EventFollow(got_id,false);
        EventBus.getDefault().post(event);
    }

    private void createRefAnLoad(){
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1 and turns load-more back on, since an empty page
                // turns it off.
                curPage = 1;
                mSwipeRefreshLayout.setEnableLoadMore(true);
                refreshData();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 处理加载更多的逻辑
                curPage++;
                // The page is raised before the request; onFail and onError lower it again if the
                // request fails.
                refreshData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this page reloads from page 1, so rows added by load-more are replaced
        // when the reply arrives.
        curPage = 1;
        refreshData();
    }

    @Override
    public void onClick(View v) {
       // Leaving for another tab hides the edit popup first, then posts a "goFirst" EventBean
       // typed EVENT_CHANGE_TAB on the default bus.
       if(v.getId() == R.id.btnTheater){
           if(isEdit){
               selectAllDialog.dismiss();
           }
           EventBean eventBean = new EventBean();
           eventBean.setActon("goFirst");
           eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
           EventBus.getDefault().post(eventBean);
        }
    }


    /**
     * 设置是否可以编辑状态
     */
    public void setCanEdit(Boolean b) {
        // Uses the adapter, popup and refresh layout directly, so initView must have run. Any
        // selection is cleared both on entering and on leaving edit mode.
        isEdit = b;
        adapter.setCanSHowChooseBtn(b);
        adapter.isAllChoose(false);

        if (b) {
            selectAllDialog.showAtScreenBottom(getActivity());
        } else {
            selectAllDialog.dismiss();
        }
        // Refresh and load-more are off while editing, so a reload cannot replace the rows under a
        // selection. Leaving edit mode turns load-more back on even if an empty page had turned it
        // off.
        mSwipeRefreshLayout.setEnableRefresh(!b);
        mSwipeRefreshLayout.setEnableLoadMore(!b);
    }


    /**
     * 全选/反选
     */
    public void chooseAll(Boolean all){
        if(adapter == null) return;
        adapter.isAllChoose(all);
    }

    /**
     * 是否全选
     */
    public Boolean isAllChoose(){
        if(adapter == null) return false;
        // An empty list with nothing chosen would compare 0 == 0, so it is counted as not all
        // chosen. For example, 3 of 3 gives true, 2 of 3 false and 0 of 0 false.
        if(adapter.getChooseDatas().size() == adapter.getData().size() && (adapter.getData().size() == 0)){
            return false;
        }
        return adapter.getChooseDatas().size() == adapter.getData().size();
    }

    public void deleteChoose(){
        if(adapter == null) return;
        // With nothing chosen there is no request and no dialog, only a hint toast.
        if(adapter.getChooseDatas().isEmpty()){
            ToastUtil.showToast(getActivity(),"请选择要删除的短剧");
            return;
        }

        // The confirmation dialog is built once with its title, message and two buttons, and later
        // calls show the same instance. Agreeing calls deleteBinge; cancelling does nothing.
        if(dialog == null){
            dialog = new NormalDailog(getContext(), new NormalDailog.NormalDialogListener() {
                @Override
                public void agree() {
                    deleteBinge();
                }

                @Override
                public void cancel() {
                }
            });
            dialog.setMessage(getResources().getString(R.string.dialog_title),getResources().getString(R.string.delete_message));
            dialog.setBtn(2,"确定","取消");
        }else{
            dialog.show();
        }
    }

    private NormalDailog dialog;

    private void refreshData() {
        // The reply comes back to this fragment's own ResponseCallBack methods with tag 10003,
        // which selects onSucceed's list branch.
        OkHttpManager.getInstance().doGet(HttpApi.GET_FOLLOW_List,10003,"page="+curPage,getActivity(),this);
    }

    private RequestBody getBody(){
        FormBody.Builder formBody = new FormBody.Builder();
        List<PlayletModel> data = adapter.getChooseDatas();
        // Each chosen id becomes an indexed form field: ids 7 and 12 give id[0]=7 and id[1]=12.
        for (int i = 0; i < data.size(); i++) {
            formBody.add("id["+i+"]", data.get(i).getId()+"");
        }
        return formBody.build();
    }

    private void deleteBinge() {
        // This request has its own callback, so tag 10023 never reaches this fragment's onSucceed
        // switch, and a failed delete only shows a toast, leaving curPage alone.
        OkHttpManager.getInstance().doPost(HttpApi.POST_DELETE_FOLLOW_LIST,10023,getBody(),getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int tag) {
                // Only the exact body "[]" counts as success; any other body leaves the list and
                // selection as they are. After onDestroyView there is no list left to change.
                if (result.equals("[]") && adapter != null){
                    // The events are posted from the chosen list before deleteChooseDatas runs on
                    // it.
                    Iterator<PlayletModel> itr = adapter.getChooseDatas().iterator();
                    while (itr.hasNext()){
                        PlayletModel element = itr.next();
                        cancelFollow(element.getId());
                    }

                    adapter.deleteChooseDatas();
                    // If every row was deleted, the list reloads from page 1, so the server's
                    // remaining items or the empty layout appear.
                    if(adapter.getData().isEmpty()){
                        curPage = 1;
                        mSwipeRefreshLayout.setEnableLoadMore(true);
                        refreshData();
                    }
                    // Closing the popup hides the edit controls; isEdit itself is not changed
                    // here.
                    selectAllDialog.dismiss();
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg) {
                ToastUtil.showToast(BaseApplication.getContext(), strMsg);
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                ToastUtil.showToast(BaseApplication.getContext(), error_msg);
            }
        });
    }

    @Override
    public void onSucceed(String result, int tag) {
        // Null or empty bodies, and replies that come after onDestroyView, are dropped without
        // touching the list.
        if (result != null && !Utility.isEmpty(result) && adapter != null) {
            List<PlayletModel> videoListPlayletModels;
            switch (tag) {
                case 10003:
                    videoListPlayletModels = JSONArray.parseArray(result, PlayletModel.class);
                    // An empty page ends paging. On page 1 the empty layout replaces the grid; on
                    // later pages only the load-more indicator stops. In both cases load-more
                    // stays off until a refresh turns it on.
                    if (videoListPlayletModels.isEmpty()) {
                        if(curPage ==1){
                            recyView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.finishRefresh();
                        }else {
                            mSwipeRefreshLayout.finishLoadMore();
                        }

                        mSwipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        // Page 1 replaces the whole list, so a refresh or resume drops rows from
                        // earlier pages.
                        if(curPage == 1){
                            recyView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            adapter.setData(videoListPlayletModels);
                            mSwipeRefreshLayout.finishRefresh();
                        }
                        else {
                            // addData merges by position, so it is given the rows already shown
                            // followed by the new page.
                            videoListPlayletModels.addAll(0, adapter.getData());
                            adapter.addData(videoListPlayletModels);
                        }
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFail(int errorNo, String strMsg) {
        // The toast uses the application context, so it does not depend on this fragment's view.
        ToastUtil.showToast(BaseApplication.getContext(), strMsg);
        // A failed page is taken back, so the next load-more asks for it again.
        if (curPage > 1) {
            curPage--;
        }
        // The layout is null after onDestroyView; curPage is corrected before this check.
        if (mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onError(int statusCode, String error_msg) {
        ToastUtil.showToast(BaseApplication.getContext(), error_msg);
        if (curPage > 1) {
            curPage--;
        }
        if (mSwipeRefreshLayout == null) return;
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        // Views, adapter and popup are released, so network replies that arrive later hit the null
        // checks in the callbacks.
        if (selectAllDialog != null){
            selectAllDialog.dismiss();
            selectAllDialog = null;
        }
        if(adapter != null) {
            adapter.setOnItemClickListener(null);
            adapter.onDestroy();
            adapter = null;
        }

        emptyLayout = null;
        btnTheater = null;
        mSwipeRefreshLayout = null;
        // Clearing rootView makes the next onCreateView inflate a fresh layout instead of
        // returning this one.
        rootView = null;
        super.onDestroyView();
    }
}
