/*
 * Embeds a short-drama player from the DJX SDK in a fragment and wraps it with its own per-episode
 * overlay and unlock flow. onViewCreated logs the SDK user in and calls requestDrama. requestDrama
 * seeds videoConfig from the saved trace and fetches the drama; on success, initDjxWidget builds
 * the unlock config and startPlay puts the SDK's player fragment into fl_container.
 * dramaDetailListener inflates one overlay per episode index into mapViews, and each page change
 * rebinds it through initView. videoConfig is the shared playback state: SDK callbacks update its
 * episode and seconds, and onPause and drama switches post it as the watch trace.
 */
package com.calvevia.play.ui.playvideo.playercsj;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.djx.DJXPlaySpeedScope;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.impl.DJXSdkInstance;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.example.api_common.mode.Trace;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoEpisode;
import com.example.api_common.mode.VideoModel;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdManager;
import com.calvevia.play.ad.AdReward;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.config.Config;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ActPlayerItemAdBinding;
import com.calvevia.play.databinding.ActivityDjPlayBinding;
import com.calvevia.play.model.CSJADBeans;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.ConvertSDK;
import com.calvevia.play.ui.dialog.FollowDialog;
import com.calvevia.play.ui.dialog.SpeedDialog;
import com.calvevia.play.ui.playvideo.baseplay.FragmentPlayBase;
import com.calvevia.play.ui.playvideo.baseplay.NotifyCallback;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.utils.ViewClickUtils;
import com.calvevia.play.weight.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;

import timber.log.Timber;

/**
 * Implements ResponseCallBack so the trace post in httpSetVideoTrace, which passes this, reports
 * back here; its onFail and onError close the host activity after 1.5 seconds.
 */
public class FragmentCSJPlay extends FragmentPlayBase implements ResponseCallBack {
    public static final String TAG = "PlayerViewDJActivity";
    ActivityDjPlayBinding binding;
    /**
     * Receives every drama list returned by requestDrama; each call, including those from
     * updateVideo, appends rather than replaces.
     */
    List<DJXDrama> djxDramaList = new ArrayList<>();

    VideoModel videoModel;//视频实体

    /**
     * Obtained from DJXSdk.service(); it stays null when the SDK is not initialized, and both
     * initLoginCSJ and requestDrama then close the page.
     */
    IDJXService idjxService;
    /**
     * Created in startPlay, so it is null until the drama request succeeds; onPause, onResume,
     * onDestroyView and initView check for that, while setCurrentItem and the speed and lock
     * clicks call it directly.
     */
    IDJXWidget djxWidget;

    /**
     * Shared mutable state: playback callbacks write the episode and seconds, the speed dialog
     * writes the speed, and httpSetVideoTrace serializes the whole object.
     */
    VideoConfig videoConfig = new VideoConfig();// 配置项

    /**
     * Set to null by onDestroy or onDestroyView, so delayed work such as the ad preload must check
     * it first.
     */
    private AdReward adManager;// 广告

    /**
     * Maps the 1-based episode index from the SDK's map to the overlay inflated for it; written in
     * createCustomView, read on page change and when the follow state is redrawn, cleared in
     * onDJXClose.
     */
    private Map<Integer, View> mapViews = new HashMap<>();

    private NotifyCallback notifyCallback;
    /**
     * Built once per initDjxWidget call and passed into the widget params by startPlay, so it must
     * be complete before startPlay runs.
     */
    DJXDramaDetailConfig detailConfig;

    /**
     * Reset on every resume and on every episode start; onPause subtracts it from the current time
     * to get the seconds reported as video_play_time.
     */
    long starTime = 0;// 开始播放时间
    /**
     * Set together with starTime whenever an episode starts playing.
     */
    long playTime = 0;// 开始播放时间

    /**
     * One dialog serves every overlay; initView replaces its click listener on each page change,
     * so only the most recently bound overlay's label is updated.
     */
    private SpeedDialog speedDialog;
    /**
     * Registered on detailConfig by redrawThePage, so these callbacks only start after
     * initDjxWidget has run.
     */
    private IDJXDramaListener dramaDetailListener = new IDJXDramaListener() {
        // Shared by all overlays; it only schedules the 5-second hide of the visible overlay and
        // is emptied on page change and on close.
        Handler handler =new Handler();

        @Override
        public View createCustomView(ViewGroup parent, Map<String, Object> map) {
            // Inflated without a parent and wrapped in a full-size FrameLayout; the wrapper is
            // what onDJXPageChange later finds as the parent and gives a touch listener.
            View adView = LayoutInflater.from(mContext).inflate(R.layout.act_player_item_ad,null);
            FrameLayout fl = new FrameLayout(parent.getContext());
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl.addView(adView);
            // The SDK's "index" value is cast to int, so a missing or non-integer entry throws
            // here. If the same index is created again, the map keeps only the newest overlay.
            String index = (int)map.get("index")+"";

            int indexInt = Integer.parseInt(index);
            Timber.d("createCustomView: index = "+indexInt);
            mapViews.put(indexInt,adView);
            return fl;
        }

        @Override
        public void onDJXPageChange(int curIndex, Map<String, Object> map) {
            super.onDJXPageChange(curIndex, map);
            // Reads the index from the map rather than from curIndex; for example, "3" becomes 3
            // and selects the overlay stored for episode 3.
            String index = map.get("index")+""; // 当前视频集索引
            int indexInt = Integer.parseInt(index);

            Timber.d("onDJXPageChange: indexInt="+indexInt);

            View adView = mapViews.get(indexInt);
            // Fills the overlay's texts and click listeners for this episode before it is made
            // visible below.
            initView(indexInt);

            // The overlay is shown on arrival and hidden after 5000 ms. A touch while it is hidden
            // shows it again and restarts the timer. A touch while it is visible returns false, so
            // this listener does not consume it.
            if (adView != null) {
                // 获取适配布局
                ActPlayerItemAdBinding adViewBind = ActPlayerItemAdBinding.bind(adView);
                adViewBind.getRoot().setVisibility(View.VISIBLE);
                Runnable hiddenView = () -> adViewBind.getRoot().setVisibility(View.GONE);
                // Drops any hide still pending from an earlier page, so only the current page's
                // 5-second timer can run.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(hiddenView, 5000);
                FrameLayout parent = (FrameLayout) adView.getParent();
                parent.setOnTouchListener((v,event)->{
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (adViewBind.getRoot().getVisibility() == View.VISIBLE) {
                            return false;
                        }
                        adViewBind.getRoot().setVisibility(View.VISIBLE);
                        handler.removeCallbacks(hiddenView);
                        handler.postDelayed(hiddenView, 5000);
                    }
                    // Every event other than a down on a visible overlay is consumed by the
                    // wrapper.
                    return true;
                });

            }
        }

        @Override
        public void onDJXVideoPlay(Map<String, Object> map) {
            super.onDJXVideoPlay(map);
            try {
                // A missing or non-integer index throws, and the catch keeps a bad map from
                // breaking the playback callback; in that case neither the timestamps nor the
                // sequence are updated.
                int index = (int) map.get("index");
                Timber.d("onDJXVideoPlay: index=" + index);
                // Both timestamps restart at the start of each episode, so video_play_time in
                // onPause covers only the time since then or since the last resume.
                playTime = System.currentTimeMillis();
                starTime = System.currentTimeMillis();
                // The recorded sequence feeds the saved trace, getIndex, the lock-layer click and
                // the fallback in unlockFlowEnd.
                videoConfig.setCurrentSequence(index);
            }catch (Exception e){
                e.printStackTrace();
                Timber.e(e,"onDJXVideoPlay: Exception");
            }
        }

        @Override
        public void onDurationChange(long duration) {
            super.onDurationChange(duration);
            // Milliseconds become whole seconds; for example, 125400 becomes 125. Zero or
            // sub-second values are skipped so they do not overwrite the stored time, which
            // httpSetVideoTrace later sends as "point".
            long time = duration / 1000;
            if (time > 0) {
                videoConfig.setCurrentTime(time);
            }
        }

        @Override
        public void onDramaSwitch(Map<String, Object> map) {
            super.onDramaSwitch(map);
            Timber.d("onDramaSwitch: map=" + map.get("index"));
            // Saves the trace as videoConfig holds it at the moment of the switch, subject to the
            // 3-second minimum in httpSetVideoTrace.
            httpSetVideoTrace(videoConfig);
        }

        @Override
        public void onRewardDialogShow(Map<String, Object> map) {
            super.onRewardDialogShow(map);
            Timber.d("onRewardDialogShow: map=");
        }

        @Override
        public void onDJXClose() {
            super.onDJXClose();
            Timber.d("onDJXClose: ");
            // Releases the overlay references and any pending hide once the SDK player closes, so
            // no runnable touches views of a closed player.
            mapViews.clear();
            handler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Event payload: requestDrama fills id, type and title, and onPause adds video_play_time
     * before sending it to ConvertSDK as "video_play".
     */
    JSONObject bdJson = new JSONObject();

    /**
     * The model travels as a Serializable under "videoModel", which onAttach reads back.
     */
    public static FragmentCSJPlay newInstance(VideoModel videoModel) {
        Bundle args = new Bundle();
        args.putSerializable("videoModel",videoModel);
        FragmentCSJPlay fragment = new FragmentCSJPlay();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with the fragment's own inflater and no container; the returned root is what
        // the fragment shows.
        binding = ActivityDjPlayBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Copies id, title and cover into videoConfig before the view exists. Without
            // arguments videoModel stays null, and initLoginCSJ then finishes the activity.
            videoModel = (VideoModel) getArguments().getSerializable("videoModel");
            videoConfig.setId(videoModel.getId());
            videoConfig.setTitle(videoModel.getTitle());
            videoConfig.setCoverUrl(videoModel.getCover());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is the host activity and is used for finish() calls. The order matters:
        // adManager must exist before the delayed preload runs, and speedDialog must exist before
        // the SDK's page callbacks reach initView.
        mContext = getActivity();
        adManager = new AdReward(mContext);
        videoConfig.setSpeed(Config.getSpeed());
        preloadedAds();
        initLoginCSJ();// 初始化并登录
        speedDialog = new SpeedDialog(mContext);
        requestDrama(videoModel);
    }

    private void preloadedAds() {
        // Preloading waits 2000 ms. The null check covers the case where the fragment was
        // destroyed in the meantime and adManager was released.
        Handler handler = new Handler();
        handler.postDelayed(()->{
            Timber.d("\u7a7f\u5c71\u7532\u77ed\u5267\uff0c\u5ef6\u8fdf\u9884\u52a0\u8f7d\u5e7f\u544a");
            if (adManager != null) {
                adManager.mediationPreloadAds(mContext);
            }
        },2000);
    }

    /**
     * 初始化并登录
     */
    private void initLoginCSJ() {

        // A null service means the SDK is not initialized; the page shows a toast and closes
        // immediately.
        idjxService = DJXSdk.service();

        if(idjxService == null){// 是否初始化
            Timber.d("initSDK: idjxService is null");
            ToastUtil.showLongToast(mContext,"\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5...");
            mContext.finish();
            return;
        }

        // Playback needs the model; without it the activity is finished and no login is tried.
        if (videoModel != null) {

            videoConfig.setCoverUrl(videoModel.getCover());
            videoConfig.setTitle(videoModel.getTitle());
        }else {
            this.getActivity().finish();
            return;
        }

        // An existing SDK login is reused, and no new signature is built.
        if (idjxService.isLogin()) {
            Timber.d("initSDK: \u5df2\u7ecf\u767b\u5f55");
            return;
        }

        UserInfoData userInfo = AppModel.getInstance().getUserInfoData();
        CSJADBeans csjadBeans = AppModel.getInstance().getCsjadBeans();

        if (userInfo == null) {
            Timber.d("initSDK: \u7528\u6237\u4fe1\u606f\u4e3a\u7a7a");
            ToastUtil.showLongToast(mContext,"\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5...");
            return;
        }

        if (csjadBeans == null ) {

            Timber.d("initSDK: \u7a7f\u5c71\u7532\u4fe1\u606f\u4e3a\u7a7a");
            ToastUtil.showLongToast(mContext,"\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5...");
            return;
        }
        // The signature combines a fresh 16-character user string from generate16, the server key
        // from csjadBeans, the current Unix time in seconds and the app's user id under "ouid".
        String enc_user_id = generate16();
        String key = csjadBeans.getServer_key();
        // 签名生成
        String uid_at = String.valueOf(System.currentTimeMillis() / 1000L);

        Map<String, String> extra = new HashMap<>();
        extra.put("ouid", "" + userInfo.getId());

        String signString = idjxService.getSignString(key,enc_user_id + "", Long.parseLong(uid_at), extra);
        Timber.d("initSDK: signString: " +signString);

        // Login runs asynchronously and its results are only logged; requestDrama is called right
        // after initLoginCSJ without waiting for it.
        idjxService.login(signString, new IDJXService.IDJXCallback<DJXUser>() {
            @Override
            public void onSuccess(DJXUser djxUser, DJXOthers djxOthers) {
                Timber.d("login onSuccess: " + JSON.toJSONString(djxUser));
            }

            @Override
            public void onError(DJXError djxError) {
                Timber.e("login onError: " + djxError.code + " : " + djxError.msg);
            }
        });
    }

    /**
     * 生成16位随机字符串
     */
    public static String generate16() {
        // Each of the 16 positions takes a uniformly chosen character from the 62-character
        // alphabet, so the result always has length 16.
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }


    /**
     * 重绘页面
     */
    private void redrawThePage(DJXDramaDetailConfig config) {
        // 监听各种状态回调
        config.listener(dramaDetailListener);
        // 是否隐藏点赞按钮
        config.hideLikeButton(true);
        // 是否隐藏收藏按钮
        config.hideFavorButton(true);
        // 是否隐藏选中的视频集信息（播放器底部标题信息）
        config.hideBottomInfo(true);
        // 是否隐藏更多面板
        config.hideMore(true);
        // 是否不无限滑动（drama播完不会自动跳转到下一部剧）
        config.infiniteScrollEnabled(false);
        // 是否隐藏奖励弹窗
        config.hideRewardDialog(true);
        // These values go straight to the SDK config. Because this method runs inside
        // initDjxWidget before startPlay, every setting is already in detailConfig when it reaches
        // the widget params.
        config.setIcpTipsBottomMargin(55);
        // 底部安全距离设置
        config.setBottomOffset(0);

        // 三方广告监听
        config.adListener(new IDJXAdListener() {


            @Override
            public void onSkippedVideo(Map<String, Object> map) {
                super.onSkippedVideo(map);
            }

            @Override
            public void onDJXAdPlayComplete(Map<String, Object> map) {
                super.onDJXAdPlayComplete(map);
            }
        });
    }

    private void initDjxWidget(VideoModel videoModel, DJXDrama drama) {
        // The free count comes straight from the model. The ad count is a string: ad_num normally,
        // member_ad_num when the user's is_vip equals 1. If reading the user info throws, the
        // exception is swallowed and ad_num is kept.
        int freeNum = videoModel.getFree_num();// 免费集数
        String unNum = videoModel.getAd_num();// 做广告集数
        try {
            int isVip = AppModel.getInstance().getUserInfoData().getIs_vip();// 是否是vip
            if (isVip == 1) {
                unNum = "" + videoModel.getMember_ad_num();//做会员集数
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Parsed into the number of episodes one unlock grants; for example, "3" gives 3. A null
        // or non-numeric count throws NumberFormatException.
        int unlockNum = Integer.parseInt(unNum);//解锁集数
        Timber.d("initDjxWidget: \u89e3\u9501\u96c6\u6570= unlockNum"+unlockNum);
        adManager.setUnlockNum(unlockNum);
        // Tapping the lock layer sends the player back to the episode recorded in videoConfig.
        binding.layoutLock1.setOnClickListener(v -> {
            djxWidget.setCurrentDramaIndex(videoConfig.getCurrentSequence());
        });

        // 设置解锁弹窗
        detailConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC,
                freeNum, new IDJXDramaUnlockListener() {
            @Override
            public void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, ?> map) {
                Timber.d("unlockFlowStart: ");
                // 弹出解锁弹窗，根据用户的选择确认解锁
                adManager.showAdDialog(videoModel.getCover(), action -> {
                    switch (action) {
                        case "dismiss":
                            DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(drama.id, unlockNum,
                                    DJXDramaUnlockMethod.METHOD_AD,
                                    false,
                                    null,
                                    true,
                                    DJXUnlockModeType.UNLOCKTYPE_DEFAULT);
                            callback.onConfirm(unlockInfo);
                            break;
                        case "ad":
                            DJXDramaUnlockInfo unlockInfo1 = new DJXDramaUnlockInfo(drama.id, unlockNum,
                                    DJXDramaUnlockMethod.METHOD_AD,
                                    false,
                                    null,
                                    false,
                                    DJXUnlockModeType.UNLOCKTYPE_DEFAULT);
                            callback.onConfirm(unlockInfo1);
                            break;
                    }
                });
            }

            @Override
            public void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, ?> extra) {
                Timber.d("unlockFlowEnd: UnlockErrorStatus = " + status);
                // 判断是否解锁成功，null则表示成功
                if (status == null) {

                    ToastUtil.showToast(mContext,"\u89e3\u9501\u6210\u529f\uff0c\u8bf7\u7ee7\u7eed\u89c2\u770b");

                    // 刷新当前播放器状态
                    djxWidget.getFragment().onResume();
                } else {
                    int currentSequence = videoConfig.getCurrentSequence();
                    Timber.d("unlockFlowEnd: currentSequence = " + currentSequence);
                    djxWidget.setCurrentDramaIndex(currentSequence);
                }
            }

            @Override
            public void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
                Timber.d("showCustomAd: ");

                // Callback order as handled here: adStart shows a progress dialog; onShow passes
                // the ecpm string to the SDK; a valid onRewardArrived verifies the unlock and
                // refreshes episode states; adClose verifies again with its own flag and closes
                // the dialog; onError reports failure.
                adManager.loadIncentiveAd(new AdManager.RewardCallback() {
                    @Override
                    public void adStart() {
                        Timber.d("\u5e7f\u544a  adStart: ");
                        showProgressDialog(mContext,true);
                    }

                    @Override
                    public void onShow(MediationAdEcpmInfo ecpmInfo) {
                        Timber.d("\u5e7f\u544a  onShow: ");
                        // The ecpm string from the mediation info is forwarded unchanged to the
                        // SDK callback.
                        String ecpm = ecpmInfo.getEcpm();
                        callback.onShow(ecpm);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid) {
                        Timber.d("\u5e7f\u544a  onRewardArrived: isRewardValid = " + isRewardValid);
                        if (isRewardValid) {
                            DJXRewardAdResult result = new DJXRewardAdResult(isRewardValid, null);// 广告是否展示成功
                            callback.onRewardVerify(result);// 告诉 sdk 解锁

                            // Pulls lock states again so each VideoEpisode's access flag matches
                            // the newly unlocked episodes.
                            getEpisodesStatus(videoModel);
                        }
                    }

                    @Override
                    public void adClose(boolean isRewardValid) {
                        Timber.d("\u5e7f\u544a  adClose: isRewardValid = " + isRewardValid);
                        DJXRewardAdResult result = new DJXRewardAdResult(isRewardValid, null);// 广告是否展示成功
                        // The close result is reported whether or not the reward is valid, and the
                        // toast tells the user which case happened.
                        callback.onRewardVerify(result);// 告诉 sdk 解锁结果
                        if (isRewardValid) {
                            ToastUtil.showToast(mContext,"\u89e3\u9501\u6210\u529f\uff0c\u8bf7\u7ee7\u7eed\u89c2\u770b");
                        }
                        else {
                            ToastUtil.showToast(mContext,"\u89e3\u9501\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u89c2\u770b");
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onError() {
                        Timber.d("\u6fc0\u52b1\u5e7f\u544a  onError: ");
                        stopProgressDialog();
                        ToastUtil.showLongToast(mContext,"\u52a0\u8f7d\u5931\u8d25...");
                        // The progress dialog is dismissed first, and a false result is then sent
                        // so the SDK's unlock flow does not wait for a verdict.
                        DJXRewardAdResult result = new DJXRewardAdResult(false, null);// 广告是否展示成功
                        callback.onRewardVerify(result);// 告诉 sdk 解锁结果
                    }

                });
            }
        });
        // redraw page
        redrawThePage(detailConfig);

        // Called last, because startPlay passes detailConfig, which needs the listeners set above,
        // into the widget params.
        startPlay(drama);
    }

    /**
     * Values from videoConfig take precedence over drama.index. They come from the saved trace in
     * requestDrama, so playback resumes at the recorded episode and second (episode 1 without one).
     */
    private void startPlay(DJXDrama drama) {

        int index = drama.index;
        int duration = 0;

        if (videoConfig != null) {
            // The trace's seconds and episode override drama.index; for example, a trace with
            // point 95 and sequence 4 opens episode 4 at second 95. The time is cast from long to
            // int.
            duration = (int) videoConfig.getCurrentTime();
            index = videoConfig.getCurrentSequence();
        }

        Timber.d("startPlay: index= " + index + " mCurrentDuration= " + duration);

        DJXWidgetDramaDetailParams params = DJXWidgetDramaDetailParams.obtain(drama.id, index, detailConfig)
                .fromGid("" + videoModel.getId())
                .from(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
                .currentDuration(duration);
        try {
            // Each call builds a new widget and replaces whatever fragment fl_container holds, so
            // updateVideo swaps the old player for the new one. Any failure goes to onError with
            // id 3, which shows a toast and closes the page after 1.5 seconds.
            djxWidget = DJXSdkInstance.getInstance().factory().createDramaDetail(params);
            Fragment fragment = djxWidget.getFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e, "startPlay Exception : %s", e.getMessage());
            onError(3, e.getMessage());
        }
    }

    private void requestDrama(final VideoModel videoModel) {

        // Fetches the service again in case the earlier lookup left it null. If it is still null,
        // the page shows a toast and closes after one second.
        if (idjxService == null) {
            idjxService = DJXSdk.service();

            if(idjxService == null){ // 是否初始化
                ToastUtil.showToast(mContext,"\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00app");
                new Handler().postDelayed(() -> {
                    mContext.finish();
                },1000);
                return;
            }
        }

        // Values are stored as strings; String.valueOf turns a null title into the text "null".
        bdJson.put("id", String.valueOf(videoModel.getId()));
        bdJson.put("type", String.valueOf(videoModel.getType()));
        bdJson.put("title", String.valueOf(videoModel.getTitle()));

        // Resets the id because updateVideo can call this method with a different model.
        videoConfig.setId(videoModel.getId());

        Trace trace = videoModel.getTrace();// 播放记录实体

        Timber.d("requestDrama: trace= " + JSON.toJSONString(trace));

        // A trace supplies the resume point in seconds and the episode number; they are read back
        // by startPlay.
        if (trace != null) {
            videoConfig.setCurrentTime(trace.getPoint());
            videoConfig.setCurrentSequence(trace.getSequence());
        } else { // a drama without a trace starts at its first episode, not at the last one's
            videoConfig.setCurrentTime(0);
            videoConfig.setCurrentSequence(1);
        }

        List<Long> gidList = new ArrayList<>();
        // The shortplay id is turned into a Long through its string form, and the SDK is asked for
        // exactly that one drama.
        gidList.add(Long.parseLong(""+videoModel.getShortplay_id()));
        idjxService.requestDrama(gidList, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, DJXOthers djxOthers) {
                // Only the first returned drama is played. An empty result shows a toast and
                // closes the page, while onError only shows the config dialog and leaves the page
                // open.
                Timber.d("onSuccess: list.size = " + list.size());
                if (list != null && list.size() > 0) {
                    djxDramaList.addAll(list);

                    DJXDrama drama = list.get(0);
                    initDjxWidget(videoModel, drama);//初始化
                } else {
                    ToastUtil.showToast(mContext,"\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    mContext.finish();// 关闭页面
                }
            }

            @Override
            public void onError(DJXError djxError) {
                Timber.e("DJXError: " + djxError.code + "   " + djxError.msg);

                DialogUtils.getDialogUtils().showUpdateConfigDialog(mContext);

            }
        });

        // The status query and the global speed run right away, in parallel with the drama
        // request, and do not wait for its result.
        getEpisodesStatus(videoModel);

        idjxService.setGlobalSpeedPlay(Config.getSpeed());// 设置倍速
    }

    private void getEpisodesStatus(VideoModel videoModel) {
        // Asks the SDK for lock states, given the drama id and the free count; results go to
        // handlerData, and errors are only logged.
        idjxService.getEpisodesStatus(videoModel.getShortplay_id(), videoModel.getFree_num(), new IDJXService.IDJXCallback<List<DJXEpisodeStatus>>() {
            @Override
            public void onSuccess(List<DJXEpisodeStatus> list, DJXOthers djxOthers) {
                handlerData(videoModel,list);
            }

            @Override
            public void onError(DJXError djxError) {
                Timber.e("onError:  \u83b7\u53d6\u77ed\u5267\u5267\u96c6\u89e3\u9501\u5931\u8d25 ," + djxError.msg);
            }
        });
    }

    private void handlerData(VideoModel videoModel, List<DJXEpisodeStatus> list) {
        List<VideoEpisode> episodeList = videoModel.getVideo_episode();
        // Statuses are keyed by their index, and list position i is matched with status index i+1;
        // for example, the first VideoEpisode reads status 1. Access becomes 1 for unlocked and 0
        // for locked. vid is set to the model id, which httpIsLike then sends.
        Map<Integer,DJXEpisodeStatus> djxEpisodeStatusMap = new HashMap<>();
        for (DJXEpisodeStatus djxEpisodeStatus :list){
            djxEpisodeStatusMap.put(djxEpisodeStatus.getIndex(),djxEpisodeStatus);
        }
        for (int i = 0;i < episodeList.size();i++){
            VideoEpisode videoEpisode = episodeList.get(i);
            DJXEpisodeStatus djxEpisodeStatus = djxEpisodeStatusMap.get(i+1);
            videoEpisode.setAccess(!djxEpisodeStatus.isLocked() ? 1 : 0);// 1 可以看 0 锁
            videoEpisode.setVid(videoModel.getId());// vid
        }
    }

    /**
     * 刷新当前View
     */
    private void updateFollowStatusUI() {
        // The dialog flips only is_follow; the count follows it once, not once per overlay.
        videoModel.setFollows(videoModel.getFollows() + (videoModel.getIs_follow() == 1 ? 1 : -1));
        // Every overlay is redrawn from the one shared model, so all cached episodes show the same
        // icon and text. For example, follows 10 and is_follow 1 becomes 11, and every overlay
        // shows "11" with the filled icon.
        for (Map.Entry<Integer, View> entry : mapViews.entrySet()) {
            // 获取适配布局
            ActPlayerItemAdBinding adViewBind = ActPlayerItemAdBinding.bind(entry.getValue());
            if (videoModel.getIs_follow() == 1) {
                videoModel.setIs_follow(1);
                adViewBind.icBinge.setImageResource(R.mipmap.ic_video_binge_p);
            } else {
                videoModel.setIs_follow(0);
                adViewBind.icBinge.setImageResource(R.mipmap.ic_video_binge);
            }
            // A followed drama shows its count; otherwise a fixed label replaces the number.
            String text = videoModel.getIs_follow()>0 ? videoModel.getFollows()+"": "\u5173\u6ce8";
            adViewBind.tvBinge.setText(text);
        }
    }

    /**
     * 初始化View
     */
    private void initView(int indexInt) {
        Timber.d("initView: "+indexInt);

        // 填充View
        View adView = mapViews.get(indexInt);
        ActPlayerItemAdBinding adViewBind = ActPlayerItemAdBinding.bind(adView);

        // Uses sale_type_show as the tag when it is present, and a fixed default label otherwise.
        String firstWord = TextUtils.isEmpty(videoModel.getSale_type_show()) ? "\u9650\u65f6\u514d\u8d39" : videoModel.getSale_type_show();
        adViewBind.tvFree.setText(firstWord);// 标签
        adViewBind.tvTitle.setText(videoModel.getTitle());// 标题
        List<VideoEpisode> episodeList = videoModel.getVideo_episode();
        // 加载简介 预览
        if (episodeList != null) {
            if (episodeList.size() > 0) {
                int size = episodeList.size();
                // The prefix combines the 1-based index and the episode total; for example, index
                // 3 of 20 episodes gives a "3 of 20" style label before the description.
                adViewBind.theaterInfo.setExpandableText("\u7b2c" + (indexInt) + "\u96c6\u00b7\u5168" + size + "\u96c6| "
                        , videoModel.getDescription());
            }
        }

        // The stored speed is applied again on every page change, scoped to the drama, so a new
        // episode keeps the chosen rate.
        float speed = videoConfig.getSpeed();
        adViewBind.tvSpeed.setText(speed+"X");// 倍速
        if (djxWidget != null){
            djxWidget.setSpeedPlay(speed, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA);
        }
        speedDialog.setClickListener((DialogUtils.onClickListener<String>) (view, position, data) -> {
            Timber.d("onClick: data = "+data);
            adViewBind.tvSpeed.setText(data);
            if (data != null && data.endsWith("X")){
                Timber.d("onClick: data = "+data);
                // A label such as "1.5X" loses its last character and parses to 1.5. The value is
                // applied globally, to the widget and to videoConfig, so later pages start at it,
                // and the SDK fragment is resumed to refresh playback. The label is set before the
                // check, so it shows any text the dialog sends.
                float checkedSpeed = Float.parseFloat(data.substring(0,data.length()-1));
                idjxService.setGlobalSpeedPlay(checkedSpeed);// 设置倍速
                videoConfig.setSpeed(checkedSpeed);
                djxWidget.setSpeedPlay(checkedSpeed, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA);
                djxWidget.getFragment().onResume();
            }
        });
        adViewBind.layoutSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speedDialog.show();// 显示
            }
        });

        if (videoModel.getIs_follow() == 1) {
            adViewBind.icBinge.setImageResource(R.mipmap.ic_video_binge_p);
        } else {
            adViewBind.icBinge.setImageResource(R.mipmap.ic_video_binge);
        }
        // A count of zero or less is replaced by a fixed label.
        String followsText = (videoModel.getFollows()>0) ? videoModel.getFollows()+"": "\u5173\u6ce8";
        adViewBind.tvBinge.setText(followsText);// 追剧

        // The index is 1-based, so episode n reads list position n-1; for example, index 5 needs
        // at least 5 entries. If the list is shorter, this call attaches no like, follow, share,
        // see-all or title handlers.
        if (episodeList != null && episodeList.size()>= indexInt){
            VideoEpisode data = episodeList.get(indexInt - 1);
            if (data.getIs_like() == 1) {
                adViewBind.ivLike.setImageResource(R.mipmap.ic_video_like_p);
            } else {
                adViewBind.ivLike.setImageResource(R.mipmap.ic_video_like);
            }
            String likes = data.getLikes()+"";
            adViewBind.tvLike.setText(likes);// 喜欢
            // Each handler first asks isFastClick about its own view, so rapid repeat taps are
            // dropped before any request.
            adViewBind.ivLike.setOnClickListener((v)->{
                if (ViewClickUtils.isFastClick(adViewBind.ivLike)){
                    return;
                }
                // 设置喜欢，取消喜欢
                httpIsLike(data, adViewBind.ivLike, adViewBind.tvLike);
            });

            adViewBind.icBinge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewClickUtils.isFastClick(adViewBind.icBinge)){
                        return;
                    }
                    // 设置追剧，取消追剧
                    httpIsFollow(videoModel, adViewBind.icBinge, adViewBind.tvBinge);
                }
            });

            adViewBind.icShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ViewClickUtils.isFastClick(adViewBind.icShare)){
                        return;
                    }
                    // 分享
                    SystemTools.videoShare(mContext,videoModel.getId());
                }
            });

            adViewBind.tvSeeAll.setOnClickListener((view)->{
                // 查看全集
                if (ViewClickUtils.isFastClick(adViewBind.tvSeeAll)){
                    return;
                }
                if (notifyCallback != null){
                    // The host gets the 1-based episode index of this overlay.
                    notifyCallback.checkedEpisode(indexInt);
                }
            });
            adViewBind.layoutTitle.setOnClickListener((view)->{
                if (ViewClickUtils.isFastClick(adViewBind.layoutTitle)){
                    return;
                }
                if (notifyCallback != null){
                    notifyCallback.viewVideoDetails(indexInt);// 查看详情
                }
            });
        }
    }


    @Override
    public void onSucceed(String result, int id) {
        // Null or empty replies are ignored. The id selects the toast, and the two follow cases
        // also set FOLLOWOPERATE and FOLLOWOPERATEZJ to 1 in preferences.
        if (result == null || Utility.isEmpty(result)) {
            return;
        }
        Timber.d("onSucceed: " + result);
        switch (id) {
            case 30004:
                ToastUtil.showToast(mContext,"\u53d6\u6d88\u70b9\u8d5e\u6210\u529f");
                break;
            case 30005:
                ToastUtil.showToast(mContext,"\u70b9\u8d5e\u6210\u529f");
                break;
            case 30006:
                ToastUtil.showToast(mContext,"\u8ffd\u5267\u6210\u529f");
                PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATE,1);
                PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATEZJ,1);
                break;
            case 30007:
                PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATE,1);
                PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATEZJ,1);
                ToastUtil.showToast(mContext,"\u53d6\u6d88\u8ffd\u5267\u6210\u529f");
                break;
        }
    }

    @Override
    public void onFail(int id, String msg) {
        // Shows the server's message, then closes the host activity after 1500 ms.
        Timber.e("onFail:  %d = %s",id,msg);
        ToastUtil.showLongToast(mContext,msg);

        new Handler().postDelayed(() -> {
            mContext.finish();// 关闭页面
        },1500);
    }

    @Override
    public void onError(int id, String msg) {
        // Shows a fixed message and closes after 1500 ms; startPlay also calls it directly with id
        // 3 when creating the widget fails.
        Timber.e("onError:  %d = %s",id,msg);
        ToastUtil.showLongToast(mContext,"\u8be5\u77ed\u5267\u5df2\u4e0b\u67b6");
        new Handler().postDelayed(() -> {
            mContext.finish();// 关闭页面
        },1500);
    }


    /**
     * 是否喜欢
     *
     * @param data    视频集
     * @param ivLike 喜欢图标
     * @param tvLike 喜欢数量
     */
    private void httpIsLike(final VideoEpisode data, ImageView ivLike, TextView tvLike) {

        // Local state changes only in the success callback, so the icon and count follow the
        // server reply; for example, is_like 0 with 7 likes becomes is_like 1 with 8. A failure or
        // error leaves the UI unchanged. The count is shown when positive, and a fixed label is
        // shown otherwise.
        ResponseCallBack callBack = new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                if (data.getIs_like() == 1) {
                    data.setIs_like(0);
                    data.setLikes(data.getLikes() - 1);
                    ivLike.setImageResource(R.mipmap.ic_video_like);
                } else {
                    data.setIs_like(1);
                    data.setLikes(data.getLikes() + 1);
                    ivLike.setImageResource(R.mipmap.ic_video_like_p);
                }
                String likes = data.getLikes() > 0 ? data.getLikes() + "" : "\u559c\u6b22";
                tvLike.setText(likes);// 喜欢

            }

            @Override
            public void onFail(int id, String msg) {
            }

            @Override
            public void onError(int id, String msg) {
            }
        };
        // The vid comes from handlerData, so it is only set once episode states have been loaded.
        String vid = data.getVid()+"";
        String sequence = data.getSequence()+"";

        FormBody body = new FormBody.Builder().add("id", vid).add("sequence", sequence).build();
        // The request is chosen from the current state: 1 sends the unlike request with id 30004,
        // and anything else sends the like request with id 30005.
        if (data.getIs_like() == 1) {
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNLIKE, 30004, body, mContext, callBack);
        } else {
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_LIKE, 30005, body, mContext, callBack);
        }

    }

    /**
     * 是否追剧
     *
     * @param data    视频
     * @param icBinge 追剧图标
     * @param tvBinge 追剧数量
     */
    private void httpIsFollow(final VideoModel data, ImageView icBinge, TextView tvBinge) {

        // Like httpIsLike, the model and icon change only on success. Both branches set
        // FOLLOWOPERATE and FOLLOWOPERATEZJ to 1, and failures only show a toast.
        ResponseCallBack callBack = new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                if (data.getIs_follow() == 1) {
                    data.setIs_follow(0);
                    data.setFollows(data.getFollows() - 1);
                    icBinge.setImageResource(R.mipmap.ic_video_binge);
                    ToastUtil.showToast(mContext,"\u5df2\u53d6\u6d88\u8ffd\u5267");
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATE,1);
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATEZJ,1);
                }
                else {
                    data.setIs_follow(1);
                    data.setFollows(data.getFollows() + 1);
                    icBinge.setImageResource(R.mipmap.ic_video_binge_p);
                    ToastUtil.showToast(mContext,"\u8ffd\u5267\u6210\u529f");
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATE,1);
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATEZJ,1);
                }
                // The text reads the videoModel field, which is the same object as data when
                // initView calls this method.
                String followText = "" + videoModel.getFollows();
                tvBinge.setText(followText);// 追剧
            }

            @Override
            public void onFail(int id, String msg) {
                Timber.e("onFail:  " +id+" = "+msg);
                ToastUtil.showToast(mContext,msg);
            }

            @Override
            public void onError(int id, String msg) {
                Timber.e("onError:  " +id+" = "+msg);
                ToastUtil.showToast(mContext,msg);
            }
        };
        FormBody.Builder builder = new FormBody.Builder();

        // Following posts "id" straight away. Unfollowing posts "id[0]" and waits for the
        // FollowDialog, and it is sent only when agree is chosen.
        if (data.getIs_follow() == 0) {
            builder.add("id", data.getId()+"");
            FormBody body = builder.build();
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_FOLLOW, 30006, body, mContext, callBack);
        } else {
            // 取消追剧
            builder.add("id[0]",data.getId()+"");
            FormBody unFollowBody = builder.build();

            FollowDialog followDialog = new FollowDialog(mContext);
            followDialog.setAgreeListener(new FollowDialog.NormalDialogListener() {
                @Override
                public void agree() {
                    OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNFOLLOW, 30007, unFollowBody, mContext, callBack);
                    followDialog.dismiss();
                }

                @Override
                public void cancel() {
                    followDialog.dismiss();
                }
            });
        }
    }

    private void httpSetVideoTrace(VideoConfig videoConfig) {
        // Returns early when there is no config, and skips any time under 3 seconds; for example,
        // time 2 is neither saved nor sent.
        if (videoConfig == null) {
            Timber.d("saveVideoTrace :config  == null");
            return;
        }
        Timber.d("saveVideoTrace :time " + videoConfig.getCurrentTime());
        long time = (long) videoConfig.getCurrentTime();
        if (time < 3) {
            Timber.d("httpSetVideoTrace: \u4fdd\u5b58\u89c2\u770b\u8bb0\u5f55 \u65f6\u957f\u4e0d\u591f time = " + time);
            return;
        }

        // The record is stored locally as JSON under LASTPLAY plus the user's sn, so the user info
        // must be present. It is then posted with id, sequence and point under request id 30009,
        // with this fragment as the callback.
        videoConfig.setType(1);
        // 观看记录本地保存
        PreferenceUtils.setPrefString(BaseApplication.getContext(),Constants.LASTPLAY+AppModel.getInstance().getUserInfoData().getSn(),
                JSON.toJSONString(videoConfig));

        FormBody formBody = new FormBody.Builder()
                .add("id", videoConfig.getId()+"")
                .add("sequence",videoConfig.getCurrentSequence()+"")
                .add("point",videoConfig.getCurrentTime()+"")
                .build();
        OkHttpManager.getInstance().doPost(HttpApi.DETAIL_SET_VIDEO_TRACE, 30009, formBody, mContext, this);

    }

    @Override
    public void checkSpeed(float speed) {
    }

    @Override
    public void onPause() {
        // Pauses the SDK's child fragment, reports the seconds since starTime (for example, 90500
        // ms becomes 90), then saves the trace.
        super.onPause();
        if (djxWidget != null) {
            djxWidget.getFragment().onPause();
        }
        long time = (System.currentTimeMillis() - starTime)/1000;
        bdJson.put("video_play_time", time);
        ConvertSDK.onEventV3("video_play",bdJson.toJSONString());

        Timber.d("play :time " + time);
        // 保存观看记录
        httpSetVideoTrace(videoConfig);
    }

    @Override
    public void onResume() {
        // Resumes the SDK fragment and restarts the clock, so the next pause measures only this
        // visible stretch.
        super.onResume();
        if (djxWidget != null) {
            djxWidget.getFragment().onResume();
        }

        starTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // Releases the ad helper if onDestroyView has not already done so; the null check keeps
        // onRecycle from running twice.
        super.onDestroy();

        if (adManager != null) {
            adManager.onRecycle();
            adManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the SDK widget, releases the ad helper and recycles the shared DialogUtils
        // dialogs when the view goes away.
        super.onDestroyView();

        if (djxWidget != null) {
            djxWidget.destroy();
        }
        if (adManager != null) {
            adManager.onRecycle();
            adManager = null;

        }
        DialogUtils.getDialogUtils().onRecycled();
    }

    // 实现父类方法
    @Override
    public void setCurrentItem(int position) {
        // The caller's 0-based position becomes the SDK's 1-based index; for example, 0 opens
        // episode 1. It needs djxWidget, so it only works after startPlay.
        djxWidget.setCurrentDramaIndex(position+1);
    }

    @Override
    public void updateUI() {
        // Runs updateFollowStatusUI, which adjusts the follow count once and redraws every cached
        // overlay.
        updateFollowStatusUI();
    }

    @Override
    public int getIndex(){
        // The inverse of setCurrentItem: recorded sequence 4 gives 3.
        return videoConfig.getCurrentSequence()-1;
    }

    @Override
    public void updateVideo(VideoModel videoModel) {
        // The new model replaces the old one, and requestDrama seeds videoConfig again from its
        // trace and starts a new player fragment.
        this.videoModel = videoModel;
        requestDrama(videoModel);// 查询剧集
    }

    @Override
    public void setNotifyCallback(NotifyCallback notifyCallback) {
        // May stay null; the see-all and title handlers check for that before calling.
        this.notifyCallback = notifyCallback;
    }
}
