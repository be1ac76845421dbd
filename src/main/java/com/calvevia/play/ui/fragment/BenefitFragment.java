/*
 * Fragment for the rewards page. Each time it resumes, it fetches the task list, parses it into a
 * TaskMode and fills the header and every task section from it. handlerUI picks a binder for each
 * task by its task_id. Each binder sets texts and installs bind and click listeners on an
 * AutoRecyclerLayout before handing it the rows. Claims go to one submit endpoint through
 * submitTask or submitTask1; on success a TaskCompletionCallback marks the row as claimed locally
 * and rebinds it. Make-up sign-ins and the daily ad task first go through a rewarded ad in
 * toSeeAd.
 */
package com.calvevia.play.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bytedance.playerkit.utils.L;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.example.api_common.mode.TaskMode;
import com.example.api_common.mode.VideoModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdManager;
import com.calvevia.play.ad.AdReward;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.databinding.FragmentBenefitPageBinding;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.activity.MyCashActivity;
import com.calvevia.play.ui.activity.MyEarningsActivity;
import com.calvevia.play.ui.activity.WebViewH5Activity;
import com.calvevia.play.ui.dialog.LoadingDialog;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.playvideo.PlayActivity;
import com.calvevia.play.utils.ToastUtil;
import com.zh.base.weight.AutoRecyclerLayout;

import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 福利界面
 */
public class BenefitFragment extends BaseFragment {
    /**
     * Inflated only once, while null; later onCreateView calls reuse this view and its binding
     * instead of inflating again.
     */
    protected View rootView;
    /**
     * Taken from getActivity on every onCreateView; the claim callbacks use it as the context for
     * their toasts.
     */
    public FragmentActivity mContext;

    /**
     * Bound to rootView on first inflation; every section binder writes its texts and listeners
     * through it.
     */
    FragmentBenefitPageBinding binding;
    private LinearLayout titleBar, titleBar1;
    private NestedScrollView nestedScrollView;
    /**
     * Compared with NestedScrollView's scrollY in pixels: at 301 the solid titleBar1 shows, while
     * at 300 the transparent titleBar is still in place.
     */
    private static final int SCROLL_THRESHOLD = 300;
    /**
     * Set to the last TaskMode passed to handlerUI.
     */
    TaskMode taskMode;
    /**
     * Created in initView, so it exists before any toSeeAd call can show or dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d(this, "onCreateView");
        int layoutResId = getLayoutResId();
        mContext = getActivity();
        if (layoutResId > 0 && rootView == null) {
            rootView = inflater.inflate(layoutResId, container, false);
            binding = FragmentBenefitPageBinding.bind(rootView);
            initView();
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 加载资源
     *
     * @return resource id
     */
    protected int getLayoutResId() {
        return R.layout.fragment_benefit_page;
    }

    /**
     * 初始化view
     */
    protected void initView() {
        // The dialog is built with the fragment's context and reused for every rewarded-ad load.
        loadingDialog = new LoadingDialog(getContext());
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar1 = rootView.findViewById(R.id.title_bar1);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        // initTopTitle needs nestedScrollView and both title bars, so these lookups must run
        // before it.
        initTopTitle();
        initListener();
    }

    /**
     * 监听
     */
    private void initListener() {
        // The type extra tells MyEarningsActivity which tab to open: 0 for coins and 1 for cash,
        // per toEarnings.
        binding.btnGold.setOnClickListener(v -> {
            toEarnings(0);
        });

        binding.btnCash.setOnClickListener(v -> {
            toEarnings(1);
        });

    }

    /**
     * 更新页面UI
     *
     *
     * @param mode
     */
    private void handlerUI(TaskMode mode) {
        // Stores the response, fills the coin and cash header, then walks new-user tasks and daily
        // tasks. It matches task_id 1 to 6 to the section binders, and ids outside that range are
        // skipped. Each binder replaces its listeners and data, so running again on each resume
        // overwrites the previous state.
        taskMode = mode;
        //一、用户任务
        TaskMode.User user = mode.getUser();
        handlerCoinsAndCash(user);
        //二、新手任务
        List<TaskMode.Task> newUserTasks = mode.getNew_user_tasks();
        // Ids are tested independently, so only 1 and 2 do anything here; any other id in this
        // list is ignored.
        for (TaskMode.Task task : newUserTasks) {
            if (task.getTask_id() == 1) {
                // 签到
                newUserTaskSignIn(task);
            }
            if (task.getTask_id() == 2) {
                // 看剧
                newUserTaskKanJu(task);
            }
        }

        //三、日常任务
        List<TaskMode.Task> Tasks = mode.getTasks();
        // Daily tasks use ids 3 to 6, and any other id here is ignored.
        for (TaskMode.Task task : Tasks) {
            if (task.getTask_id() == 3) {
                // 广告
                taskSeekAd(task);
            }
            if (task.getTask_id() == 4) {
                // 任务补贴
                taskSubsidy(task);
            }
            if (task.getTask_id() == 5) {
                // 累计看剧
                taskSeekVideo(task);
            }
            if (task.getTask_id() == 6) {
                // 视频列表
                taskVideoList(task);
            }
        }

    }

    /**
     * 1- 处理金币体现布局
     * @param user
     */
    private void handlerCoinsAndCash(TaskMode.User user) {
        // With no user object, the header keeps whatever it showed before.
        if (user == null){
            return;
        }
        // Concatenating with "" produces a String. A numeric value is thus shown as text rather
        // than, for an int, being taken by setText as a string resource id.
        binding.tvCoinTop.setText(user.getCoins()+"");
        binding.tvCashTop.setText(user.getCash()+"");
        binding.tvGold.setText(user.getCoins()+"");
        binding.tvCash.setText(user.getCash()+"");
        binding.tvGoldTip.setText(user.getCoins_text());
        binding.tvCashTip.setText(user.getCash_text());
        // Both the cash tile and the new-user every-day button open MyCashActivity.
        binding.tiCash.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MyCashActivity.class);
            startActivity(intent);
        });
        binding.tvNewUserEveryDayBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MyCashActivity.class);
            startActivity(intent);
        });
    }

    /**
     * 2-1 新手- 处理签到布局
     * @param task
     */
    private void newUserTaskSignIn(TaskMode.Task task) {

        // Fills the sign-in card and binds one row per day from the task's list. Rows show state
        // from reward_status and time_status. Taps either submit the sign-in directly or require a
        // rewarded ad first for a make-up.
        binding.tvNewUserSignIn.setText(task.getName());
        binding.tvNewUserSignInReward.setText("+"+task.getReward_coins());
        binding.tvNewUserSignInTip.setText(""+task.getMark());

        binding.tvNewUserSignInBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MyCashActivity.class);
            startActivity(intent);
        });

        // Chooses icon, alpha and label from the two status codes. For example, reward 0 with time
        // 1 keeps the full icon and shows "未签到". Reward 0 with time 2 shows the make-up icon and
        // "补签". Reward 1 or 2 with any time falls into the last branch and is dimmed to 0.5 with
        // "已领取".
        binding.rvNewUserSignIn.setOnItemBindListener((AutoRecyclerLayout.OnItemBindListener<TaskMode.DataX>) (itemView, data, position) -> {
            ImageView ivSign1 = itemView.findViewById(R.id.ivSign1);
            TextView tvSignIn = itemView.findViewById(R.id.tvSignIn1);
            TextView tvSignInTip = itemView.findViewById(R.id.tvSignInTip1);
            tvSignIn.setText(data.getReward_coins()+"");
            tvSignInTip.setText("第 "+data.getDay() + " 天");

            // Each row's default label is its coin amount and its tip is "第 N 天"; the branches
            // below overwrite one of these.
            int reward_status = data.getReward_status();// （已领取=2，待领取=1，未完成=0)
            int time_status = data.getTime_status();//（已完成=2，当前执行=1，未到时间=0)

            if (reward_status == 0 && time_status == 0){ // 未完成 ,未到时间
                ivSign1.setImageResource(R.mipmap.ic_fuli_qiandao);
                ivSign1.setAlpha(1f);
            }else if (reward_status == 0 && time_status == 1){ // 未完成，当前执行
                ivSign1.setImageResource(R.mipmap.ic_fuli_qiandao);
                ivSign1.setAlpha(1f);
                tvSignInTip.setText("未签到");
            }else if (reward_status == 0 && time_status == 2){ // 未完成
                ivSign1.setImageResource(R.mipmap.ic_fuli_bq);
                ivSign1.setAlpha(1f);
                tvSignIn.setText("补签");
            }else { // 其他情况都是已领取
                ivSign1.setImageResource(R.mipmap.ic_fuli_qiandao);
                ivSign1.setAlpha(0.5f);
                tvSignIn.setText("已领取");
            }
        });

        // Only two states react to a tap; any other status combination does nothing. In both cases
        // the day sent is the row's own day, and the success callback sets reward_status to 2 and
        // rebinds the row, so it shows "已领取" without a refetch.
        binding.rvNewUserSignIn.setOnItemClickListener((AutoRecyclerLayout.OnItemClickListener<TaskMode.DataX>) (view, data, position) -> {
            // （已领取=2，待领取=1，未完成=0)
            // （已完成=2，当前执行=1，未到时间=0)
            if (data.getReward_status() == 0 && data.getTime_status() == 1){ // 未完成 ,当前执行 - 签到
                // Today's unsigned day is submitted at once, without an ad.
                submitTask(task.getTask_id(), data.getDay(), () ->{
                    data.setReward_status(2);
                    binding.rvNewUserSignIn.notifyItemChanged(position);
                    ToastUtil.showToast(mContext, "签到成功");
                });
            }else if (data.getReward_status() == 0 && data.getTime_status() == 2){ // 未完成 , 已完成- 补签
                // 补签。看广告
                toSeeAd(task, data.getDay(), () ->{
                    data.setReward_status(2);
                    binding.rvNewUserSignIn.notifyItemChanged(position);
                    ToastUtil.showToast(mContext, "签到成功");
                });
            }
        });

        // Converts the task's generic list into DataX rows for this section.
        List<TaskMode.DataX> dataXList = task.listWithClass(TaskMode.DataX.class);
        binding.rvNewUserSignIn.setData(dataXList);
    }


    /**
     * 2-2 新手- 处理看剧布局
     * @param task
     */
    private void newUserTaskKanJu(TaskMode.Task task) {
        // Shows the watch-drama card with a button that posts a "goFirst" tab-change EventBean for
        // MainActivity to act on. Rows show a day label styled by reward_status, and only rows
        // waiting to be claimed respond to taps.
        binding.tvNewUserKanJuBtn.setOnClickListener(v -> {
            EventBean eventBean = new EventBean();
            eventBean.setActon("goFirst");
            eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
            EventBus.getDefault().post(eventBean);
        });
        binding.tvNewUserKanJu.setText(task.getName());
        binding.tvNewUserKanJuReward.setText("+"+task.getReward_coins());
        binding.tvNewUserKanJuTip.setText(""+task.getMark());
        // Status 2 dims the row to 0.4 and shows "已领取". Status 1 uses the highlighted shape with
        // white text and shows "已完成". Status 0 keeps the "第N天" label in gray. Any other value is
        // dimmed and gray but keeps the day text.
        binding.rvNewUserKanJu.setOnItemBindListener(new AutoRecyclerLayout.OnItemBindListener<TaskMode.DataX>() {
            @Override
            public void onBindItem(View itemView, TaskMode.DataX data, int position) {

                ImageView ivSign1 = itemView.findViewById(R.id.ivSign1);
                TextView tvSignIn1 = itemView.findViewById(R.id.tvSignIn1);
                tvSignIn1.setText("第"+data.getDay()+"天" );

                int reward_status = data.getReward_status();//（已领取=2，待领取=1，未完成=0)
                switch (reward_status){
                    case 2://已领取
                        ivSign1.setAlpha(0.4f);
                        tvSignIn1.setBackgroundResource(R.drawable.view_radius_gray_shape);
                        tvSignIn1.setTextColor(Color.parseColor("#555555"));

                        tvSignIn1.setText("已领取");
                        break;
                    case 1://待领取
                        ivSign1.setAlpha(1f);
                        tvSignIn1.setBackgroundResource(R.drawable.view_radius_fuli_shape);
                        tvSignIn1.setTextColor(Color.parseColor("#ffffff"));

                        tvSignIn1.setText("已完成");
                        break;
                    case 0://未完成
                        ivSign1.setAlpha(1f);
                        tvSignIn1.setBackgroundResource(R.drawable.view_radius_gray_shape);
                        tvSignIn1.setTextColor(Color.parseColor("#555555"));
                        break;
                    default:
                        ivSign1.setAlpha(0.4f);
                        tvSignIn1.setBackgroundResource(R.drawable.view_radius_gray_shape);
                        tvSignIn1.setTextColor(Color.parseColor("#555555"));
                }

            }
        });

        // Only reward_status 1 submits. The row's day is sent, and on success the row is set to 2
        // and rebound as claimed.
        binding.rvNewUserKanJu.setOnItemClickListener(new AutoRecyclerLayout.OnItemClickListener<TaskMode.DataX>() {
            @Override
            public void onItemClick(View view, TaskMode.DataX data, int position) {
                // 待领取  提交后台，领取奖励
                if (data.getReward_status() == 1){
                    submitTask(task.getTask_id(), data.getDay(), new TaskCompletionCallback() {
                        @Override
                        public void onTaskCompleted() {
                            data.setReward_status(2);
                            binding.rvNewUserKanJu.notifyItemChanged(position);
                            ToastUtil.showToast(mContext, "领取成功");
                        }
                    });
                }
            }
        });

        List<TaskMode.DataX> dataXList = task.listWithClass(TaskMode.DataX.class);
        binding.rvNewUserKanJu.setData(dataXList);
    }

    /**
     * 3-1 日常任务- 处理广告布局
     * @param task
     */
    private void taskSeekAd(TaskMode.Task task) {
        // The daily ad task's button plays a rewarded ad and then submits with task.getDaily() as
        // the day value. The success callback only shows a toast, so the card's own state changes
        // only on the next fetch.
        binding.tvTaskAdTitle.setText(task.getName());
        binding.tvTaskAdReward.setText("+"+task.getReward_coins());
        binding.tvTaskAdTip.setText(""+task.getMark());
        binding.tvTaskAdBtn.setOnClickListener(v -> {
            toSeeAd(task, task.getDaily(), new TaskCompletionCallback() {
                @Override
                public void onTaskCompleted() {
                    // 在任务完成时执行的逻辑
                    ToastUtil.showToast(mContext, "领取成功");
                }
            });
        });
    }

    /**
     * 3-2 日常任务- 处理累计看剧布局
     * @param task
     */

    private void taskSeekVideo(TaskMode.Task task) {
        // Fills the cumulative-watching card. The button switches to the first tab through the
        // same EventBean as the drama task. Each row shows a coin amount and a minutes threshold
        // from getProgress.
        binding.tvTaskVideoTitle.setText(task.getName());
        binding.tvTaskVideoReward.setText("+"+task.getReward_coins());
        binding.tvTaskVideoTip.setText(""+task.getMark());
        binding.tvTaskVideoBtn.setOnClickListener(v -> {
            EventBean eventBean = new EventBean();
            eventBean.setActon("goFirst");
            eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
            EventBus.getDefault().post(eventBean);
        });

        // Status 0 draws a pale button on a white card. Status 1 fills both in orange to mark it
        // claimable. Anything else, such as 2, uses the same orange dimmed to 0.4, including the
        // minutes label.
        binding.rvTaskVideoCumulative.setOnItemBindListener((AutoRecyclerLayout.OnItemBindListener<TaskMode.DataX>) (itemView, data, position) -> {

            TextView tvSignIn1 = itemView.findViewById(R.id.tvSignIn1);
            MaterialCardView cardView = itemView.findViewById(R.id.cardView);
            MaterialButton materialTitle = itemView.findViewById(R.id.materialTitle);


            materialTitle.setText(data.getReward_coins()+"");
            tvSignIn1.setText(data.getProgress()+"分钟");

            // （已领取=2，待领取=1，未完成=0)
            if (data.getReward_status() == 0){
                materialTitle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFEFE8")));
                materialTitle.setTextColor(Color.parseColor("#FF4322"));

                cardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
            }else if (data.getReward_status() == 1) {
                materialTitle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF4322")));
                materialTitle.setTextColor(Color.parseColor("#FFFFFF"));

                cardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF4322")));
            }else {
                materialTitle.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF4322")));
                materialTitle.setTextColor(Color.parseColor("#FFFFFF"));

                cardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF4322")));
                materialTitle.setAlpha(0.4f);
                cardView.setAlpha(0.4f);
                tvSignIn1.setAlpha(0.4f);
            }

            // The button inside the row and the row itself trigger the same claim. Both capture
            // this bind's data and position, and both act only on status 1.
            materialTitle.setOnClickListener(v -> {
                // 待领取
                if (data.getReward_status() == 1) {
                    // The claim sends the row's minutes as "progress" rather than a day. On
                    // success the row becomes 2 and is rebound into its dimmed style.
                    submitTask1(task.getTask_id(), data.getProgress(), () ->{
                        data.setReward_status(2);
                        binding.rvTaskVideoCumulative.notifyItemChanged(position);
                        ToastUtil.showToast(mContext, "领取成功");
                    });
                }
            });
        });

        binding.rvTaskVideoCumulative.setOnItemClickListener(new AutoRecyclerLayout.OnItemClickListener<TaskMode.DataX>() {
            @Override
            public void onItemClick(View view, TaskMode.DataX data, int position) {
                // 待领取
                if (data.getReward_status() == 1) {
                    submitTask1(task.getTask_id(), data.getProgress(), () ->{
                        data.setReward_status(2);
                        binding.rvTaskVideoCumulative.notifyItemChanged(position);
                        ToastUtil.showToast(mContext, "领取成功");
                    });
                }
            }
        });

        List<TaskMode.DataX> dataXList = task.listWithClass(TaskMode.DataX.class);
        binding.rvTaskVideoCumulative.setData(dataXList);
    }


    /**
     * 3-3 日常任务- 处理任务补贴布局
     * @param task
     */
    private void taskSubsidy(TaskMode.Task task) {
        // The subsidy button opens WebViewH5Activity with the action "benefit" and this task's id
        // under the "TASK_ID" extra; no claim is posted from this fragment.
        binding.tvTaskSubsidyTitle.setText(task.getName());
        binding.tvTaskSubsidyReward.setText("+"+task.getReward_coins());
        binding.tvTaskSubsidyTip.setText(""+task.getMark());
        binding.tvTaskSubsidyBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewH5Activity.class);
            intent.setAction("benefit");
            intent.putExtra("TASK_ID",task.getTask_id());
            startActivity(intent);
        });
    }


    /**
     * 3-4 日常任务- 处理视频列表 布局
     * @param task
     */
    private void taskVideoList(TaskMode.Task task) {
        // Fills the video list section from the task's items parsed as VideoModel. Each row shows
        // a cover loaded through GlideUtils and a title.
        binding.tvTaskVideoListTitle.setText(task.getName());
        //ITEM 设置监听
        binding.rvTaskVideoSeek.setOnItemBindListener(new AutoRecyclerLayout.OnItemBindListener<VideoModel>() {
            @Override
            public void onBindItem(View itemView, VideoModel model, int position) {
                ImageView ivCover = itemView.findViewById(R.id.ivCover);
                TextView tvSignIn1 = itemView.findViewById(R.id.tvSignIn1);

                GlideUtils.loadImageWithCover(getContext(), model.getCover(), ivCover);
                tvSignIn1.setText(model.getTitle());
            }
        });

        binding.rvTaskVideoSeek.setOnItemClickListener(new AutoRecyclerLayout.OnItemClickListener<VideoModel>() {
            @Override
            public void onItemClick(View view, VideoModel model, int position) {
                // 开始播放
                PlayActivity.startPlayActivity(getContext(),model.getId() + "", "1");
            }
        });

        List<VideoModel> videoList = task.listWithClass(VideoModel.class);
        binding.rvTaskVideoSeek.setData(videoList);
    }

    /**
     * 请求网络数据
     */
    protected void initData() {
        getTaskList();
    }

    /**
     * 监听滚动更改顶部标题的逻辑
     */
    private void initTopTitle() {
        // A single listener switches between the two title bars by scrollY. Their container's
        // background is solid past the threshold and transparent at or below it. The cast requires
        // titleBar1's parent to be a FrameLayout in the layout.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 根据滚动位置切换透明度和背景色
                if (scrollY > SCROLL_THRESHOLD) {
                    titleBar.setAlpha(0f);
                    titleBar1.setAlpha(1f);
                    ((FrameLayout) titleBar1.getParent()).setBackgroundColor(Color.parseColor("#FE5800"));
                } else {
                    titleBar.setAlpha(1f);
                    titleBar1.setAlpha(0f);
                    ((FrameLayout) titleBar1.getParent()).setBackgroundResource(R.color.transparent);
                }
            }
        });
    }

    /**
     * 看激励广告，奖励到账后提交任务
     */
    private AdReward adManager;
    /**
     * A fresh AdReward replaces the field on each call. The task is submitted only when
     * onRewardArrived reports a valid reward; an invalid reward, an error or closing the ad
     * submits nothing and never runs the callback.
     */
    public void toSeeAd(TaskMode.Task task, int day, TaskCompletionCallback callback) {
        // 创建广告对象
        adManager = new AdReward(getActivity());

        // The loading dialog shows on adStart and is dismissed on onShow or onError. adClose
        // recycles the ad, so each call makes a new AdReward.
        adManager.loadIncentiveAd(new AdManager.RewardCallback() {
            @Override
            public void adStart() {
                loadingDialog.show();
            }

            @Override
            public void onShow(MediationAdEcpmInfo showEcpm) {
                loadingDialog.dismiss();

            }

            @Override
            public void onRewardArrived(boolean isRewardValid) {
                if (isRewardValid) {
                    // The day posted is task.getDaily() for the daily ad task and the tapped day for
                    // a make-up sign-in. The callback runs only after the server accepts the submit.
                    submitTask(task.getTask_id(), day, callback);
                }
            }

            @Override
            public void adClose(boolean isCache) {
                adManager.onRecycle();
            }

            @Override
            public void onError() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 请求互动任务列表
     */
    private void getTaskList(){
        // Sends a GET with request code 41000 and an empty parameter string. Bodies that are null,
        // empty, exactly "{}" or shorter than 20 characters are ignored; for example, a
        // 15-character reply leaves the page as it was. Failures and errors are only logged, so
        // the previous values stay on screen.
        OkHttpManager.getInstance().doGet(HttpApi.GET_TASK_LIST_URL, 41000,  "",getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String data, int msgCodeSuccess) {
                if (data != null && !data.isEmpty() && !data.equals("{}") && data.length() >= 20){
                    TaskMode taskMode = JSON.parseObject(data,TaskMode.class);
                    if (taskMode == null){
                        return;
                    }
                    handlerUI(taskMode);
                }
            }

            @Override
            public void onFail(int msgCodeFail, String msg) {
                Timber.d("onFail: "+ msg);
            }

            @Override
            public void onError(int MsgCodeError, String msgErrorText) {
                Timber.d("onError: "+ msgErrorText);
            }
        });
    }

    /**
     * 新手任务签到和补签后的领取
     */
    private void submitTask(int task_id,int day, TaskCompletionCallback callback){
        // Posts task_id and day as form fields, both converted to strings. The callback runs from
        // onSucceed without looking at the returned body. On failure or error it is not called and
        // only a log line is written, so the row keeps its unclaimed state.
        FormBody body = new FormBody.Builder()
                .add("task_id", task_id+"")
                .add("day", day+"")   // 日期
                .build();
        OkHttpManager.getInstance().doPost(HttpApi.GET_TASK_SUBMIT_URL, 41001, body, getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String data, int msgCodeSuccess) {
                Timber.d("onSucceed: "+ data);
                callback.onTaskCompleted();
            }

            @Override
            public void onFail(int msgCodeFail, String msg) {
                Timber.d("onFail: "+ msg);
            }

            @Override
            public void onError(int MsgCodeError, String msgErrorText) {
                Timber.d("onError: "+ msgErrorText);
            }
        });
    }

    /**
     * 累计看剧任务领取
     */
    private void submitTask1(int task_id,int progress, TaskCompletionCallback callback){
        // Same endpoint and request code as submitTask; the second field is "progress" (minutes
        // watched) instead of "day".
        FormBody body = new FormBody.Builder()
                .add("task_id", task_id+"")
                .add("progress", progress+"")   // 累计看剧分钟
                .build();
        // Like submitTask, the callback runs only from onSucceed. On failure the row stays
        // claimable and nothing but a log line records the problem.
        OkHttpManager.getInstance().doPost(HttpApi.GET_TASK_SUBMIT_URL, 41001, body, getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String data, int msgCodeSuccess) {
                Timber.d("onSucceed: "+ data);
                callback.onTaskCompleted();
            }

            @Override
            public void onFail(int msgCodeFail, String msg) {
                Timber.d("onFail: "+ msg);
            }

            @Override
            public void onError(int MsgCodeError, String msgErrorText) {
                Timber.d("onError: "+ msgErrorText);
            }
        });
    }

    /**
     * 跳转金币页面
     * @param type 0= 金币，1=从体现
     */
    public void toEarnings(int type){
        // The type int goes into the "type" extra for MyEarningsActivity to choose what it shows.
        Intent intent = new Intent(getContext(), MyEarningsActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
    /**
     * Run by submitTask and submitTask1 after a successful response. Callers use it to mark their
     * row as claimed and rebind it, or just to show a toast.
     */
    public interface TaskCompletionCallback {
        void onTaskCompleted();
    }
}
