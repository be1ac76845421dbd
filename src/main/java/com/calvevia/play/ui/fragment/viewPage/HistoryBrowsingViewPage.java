/*
 * Shows the browsing history as a three-column grid, paged from the server, with an edit mode for
 * selecting and deleting entries. The list request (tag 10022) and the delete request (tag 10024)
 * both report to this fragment's onSucceed, onFail and onError, which branch on the tag. Load-more
 * is not left to the refresh layout: the scroll boundary decider fetches the next page itself when
 * the list reaches the bottom, and the loadmoreing flag keeps this to one request at a time.
 * curPage is shared by refresh, resume, that decider and the failure handlers. onDestroyView
 * detaches the listeners and the adapter, and onSucceed returns early once the adapter is gone.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvevia.play.R;
import com.calvevia.play.adapter.HistoryBrowsingAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.EventBean;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class HistoryBrowsingViewPage extends BaseFragment implements ResponseCallBack,View.OnClickListener{
    /**
     * Kept across onCreateView calls and cleared in onDestroyView, so a new view is inflated only
     * after the old one was destroyed.
     */
    private View rootView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private LinearLayout emptyLayout;
    private TextView btnTheater;
    private RecyclerView recyView;
    private HistoryBrowsingAdapter adapter;
    private SelectAllPopup selectAllDialog;
    /**
     * 1-based page sent as the page query; refresh and resume set it to 1, canLoadMore raises it,
     * and a failed list request lowers it.
     */
    private int curPage = 1;
    /**
     * True while this page is in edit mode: taps then toggle selection instead of opening the
     * player.
     */
    private Boolean isEdit = false;
    /**
     * Ensures one bottom hit requests one page. It is set when a page is requested and cleared 500
     * ms after that page is appended, or at once when the page comes back empty or fails.
     */
    private Boolean loadmoreing = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.viewpage_history_browsing, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView(){
        mSwipeRefreshLayout = getView(rootView,R.id.mSwipeRefreshLayout);
        emptyLayout = getView(rootView,R.id.emptyLayout);
        btnTheater = getView(rootView,R.id.btnTheater);
        btnTheater.setOnClickListener(this);
        recyView = getView(rootView,R.id.recyview);

        //使用网格布局管理器
        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        recyView.setLayoutManager(manager);
        // Three columns to match the manager's span, with an 8 dp gap converted to pixels.
        recyView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(getContext(),8f),3));
        //RecyclerView适配数据源
        adapter = new HistoryBrowsingAdapter(getContext());
        recyView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PlayletModel bean = adapter.getData().get(i);
                if (isEdit){
                    // After each toggle the select-all state goes to the popup and the bus: 1 once
                    // every row is chosen, 0 otherwise.
                    adapter.setItemCheck(bean,i);
                    if(isAllChoose()){
                        changeMainBtn(1);
                    }else {
                        changeMainBtn(0);
                    }
                }
                else {
                    SystemTools.jumpPlayerVideo(getActivity(), bean);
                }

            }
        });

        selectAllDialog = new SelectAllPopup(getContext());
        // type 1 flips select-all from the popup's current state, type 2 starts deletion behind a
        // confirmation, and type 3 clears the selection and asks the parent, cast to
        // BingeFragment, to leave edit mode.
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
     * Posts "changeBtn" on the bus with type carrying the select-all state (1 or 0). Nothing
     * subscribes to it, so the popup's label is set here too.
     */
    private void changeMainBtn(int type){
        selectAllDialog.selectAll(type == 1);
        EventBean eventBean = new EventBean();
        eventBean.setActon("changeBtn");
        eventBean.setType(type);
        EventBus.getDefault().post(eventBean);
    }

    private void createRefAnLoad(){
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts from page 1 and turns load-more back on, since an empty page
                // turns it off.
                curPage = 1;
                mSwipeRefreshLayout.setEnableLoadMore(true);
                refreshData();
            }
        });

        mSwipeRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh starts only with the list at its top.
                return !content.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                // 滑动到底部时自行加载下一页，不交给刷新控件处理
                // Asked on every upward drag, so only at the list's bottom.
                if(!loadmoreing && !content.canScrollVertically(1)){
                    loadmoreing = true;
                    // The page is raised before the reply. A failure lowers it and releases the
                    // guard; an empty page releases the guard and turns load-more off.
                    curPage++;
                    refreshData();
                }
                // Returning false means the layout never starts its own load-more, so the request
                // above is the only way a further page is fetched.
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, and its reply replaces any appended pages.
        curPage = 1;
        refreshData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnTheater){
            // Leaving for another tab hides the edit popup first, then posts a "goFirst" EventBean
            // typed EVENT_CHANGE_TAB on the default bus.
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
        isEdit = b;
        // isEdit is recorded even before initView has created the adapter; everything after this
        // check needs the adapter, popup and layout. The selection is cleared both on entering and
        // on leaving edit mode.
        if(adapter == null) return;
        adapter.setCanSHowChooseBtn(b);
        adapter.isAllChoose(false);
        if (b) {
            selectAllDialog.showAtScreenBottom(getActivity());
        } else {
            selectAllDialog.dismiss();
        }
        // Refresh and load-more are off while editing, so a reload does not replace the rows under
        // a selection.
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
        // An empty list would compare 0 == 0, so it is counted as not all chosen: 3 of 3 gives
        // true, 2 of 3 false and 0 of 0 false.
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

        // The dialog is built once with its title, message and two buttons, and later calls show
        // the same instance. Agreeing calls deleteBrowsing; cancelling does nothing.
        if(dialog == null){
            dialog = new NormalDailog(getContext(), new NormalDailog.NormalDialogListener() {
                @Override
                public void agree() {
                    deleteBrowsing();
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

    private RequestBody getBody(){
        FormBody.Builder formBody = new FormBody.Builder();
        List<PlayletModel> data = adapter.getChooseDatas();
        // Each chosen id becomes an indexed form field: ids 7 and 12 give id[0]=7 and id[1]=12.
        for (int i = 0; i < data.size(); i++) {
            formBody.add("id["+i+"]", data.get(i).getId()+"");
        }
        return formBody.build();
    }

    private void deleteBrowsing() {
        // The reply comes back to this fragment under tag 10024 and is handled in onSucceed's
        // second case.
        OkHttpManager.getInstance().doPost(HttpApi.POST_DELETE_BROWSING_HISTORY,10024,getBody(),getActivity(), this);
    }

    private void refreshData() {
        // Tag 10022 routes the reply to onSucceed's list branch and lets onFail and onError
        // recognise a failed page.
        OkHttpManager.getInstance().doGet(HttpApi.GET_BROWSING_HISTORY_LIST,10022,"page="+curPage,getActivity(),this);
    }

    @Override
    public void onSucceed(String result, int tag) {
        // A reply that comes after onDestroyView has no list to fill.
        if (adapter == null) return;
        if (result != null && !Utility.isEmpty(result)) {
            List<PlayletModel> videoListPlayletModels;
            switch (tag) {
                case 10022:
                    videoListPlayletModels = JSONArray.parseArray(result, PlayletModel.class);
                    // An empty page ends paging. On page 1 the empty layout replaces the grid; on
                    // later pages only the load-more indicator stops.
                    if (videoListPlayletModels.isEmpty()) {
                        if(curPage ==1){
                            recyView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.finishRefresh();
                        }else {
                            mSwipeRefreshLayout.finishLoadMore();
                        }
                        // Load-more is off now, so the guard is released.
                        loadmoreing = false;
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
                        else{
                            // addData merges by position: the rows shown, then the new page.
                            videoListPlayletModels.addAll(0, adapter.getData());
                            adapter.addData(videoListPlayletModels);
                            // The newly added rows are unchecked, so in edit mode select-all is
                            // reset to 0.
                            if(isEdit){
                                changeMainBtn(0);
                            }
                            // new Handler() binds to the calling thread's Looper. The guard is
                            // released 500 ms later, so a drag still at the bottom during that
                            // time starts no request.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadmoreing = false;
                                }
                            },500);
                        }
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                    break;
                case 10024:
                    // Only the exact body "[]" counts as a completed delete. The chosen rows are
                    // then dropped, the list reloads from page 1 if it is now empty, and the popup
                    // closes; no EventFollow is posted here.
                    if (result.equals("[]")){
                        adapter.deleteChooseDatas();
                        if(adapter.getData().isEmpty()){
                            curPage = 1;
                            mSwipeRefreshLayout.setEnableLoadMore(true);
                            refreshData();
                        }
                        selectAllDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFail(int requestCode, String strMsg) {
        ToastUtil.showToast(BaseApplication.getContext(), strMsg);
        // Both indicators are finished; a failed page is taken back and the guard released.
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // Only a failed list request for a later page is rolled back: if page 3 fails, curPage
        // returns to 2, so the next bottom hit asks for page 3 again. A failed delete or page-1
        // load leaves curPage and the guard unchanged.
        if (requestCode == 10022 && curPage > 1) {
            curPage--;
            loadmoreing = false;
        }
    }

    @Override
    public void onError(int requestCode, String error_msg) {
        ToastUtil.showToast(BaseApplication.getContext(), error_msg);
        mSwipeRefreshLayout.finishRefresh();
        mSwipeRefreshLayout.finishLoadMore();
        // Same rollback as onFail: only a list request beyond page 1 lowers curPage and releases
        // the guard.
        if (requestCode == 10022 && curPage > 1) {
            curPage--;
            loadmoreing = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
            mSwipeRefreshLayout.setScrollBoundaryDecider(null);
        }
        if (recyView != null){
            // The RecyclerView stops referring to the adapter before the adapter is torn down.
            recyView.setAdapter(null);
        }
        if(adapter != null) {
            adapter.onDestroy();
            // With the adapter null, onSucceed returns at its first check, so replies that arrive
            // later change nothing.
            adapter = null;
        }
        if (dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        if(btnTheater != null){
            btnTheater.setOnClickListener(null);
        }

        // Clearing rootView makes the next onCreateView inflate a fresh layout instead of
        // returning this one.
        rootView = null;
    }
}
