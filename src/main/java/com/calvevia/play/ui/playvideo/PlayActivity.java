/*
 * Plays one drama full screen: reads a video id and an optional VideoConfig from the launching
 * intent, posts them to the theater-details endpoint, and from the returned VideoModel builds a
 * player fragment chosen by type, plus episode and speed dialogs. The player fragment reports back
 * through a NotifyCallback, which drives episode switches (a new details request), the dialogs,
 * the pay flow and whether the bottom banner area shows. Ad state lives in shouldShowAd,
 * adManager, mBannerAd and one main-thread Handler that carries both banner reloads and the VIP
 * countdown, so clearing that Handler cancels both. A successful payment or a VIP login clears ads
 * and reloads the current drama.
 */
package com.calvevia.play.ui.playvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.api_common.mode.Trace;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoModel;
import com.calvevia.play.R;
import com.calvevia.play.ad.AdBanner;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.bean.LoginEvent;
import com.calvevia.play.config.Constants;
import com.calvevia.play.model.VIPMenuData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.dialog.LoadingDialog;
import com.calvevia.play.ui.dialog.SpeedDialog;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.ui.playvideo.baseplay.FragmentPlayBase;
import com.calvevia.play.ui.playvideo.baseplay.NotifyCallback;
import com.calvevia.play.ui.playvideo.playercsj.FragmentCSJPlay;
import com.calvevia.play.ui.playvideo.playertx.FragmentTxxPlayer;
import com.calvevia.play.ui.playvideo.playview.PlayManager;
import com.calvevia.play.ui.playvideo.playview.VideoInfo;
import com.calvevia.play.ui.vip.PayDialog;
import com.calvevia.play.ui.vip.PaymentCallback;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.weight.DialogUtils;

import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class PlayActivity extends BaseActivity {

    /**
     * layout_vip is shown again when a banner closes while ads are enabled; layout_vip_close is
     * the bar shown in ad state 0 with the countdown. Clicks on it or on frame_vip open the pay
     * flow.
     */
    private RelativeLayout layout_vip, layout_vip_close;
    private FrameLayout frame_vip, ad_container;
    private TextView tv_vip_time;
    private ImageView ivBottomImage;
    private SpeedDialog speedDialog;     //倍速对话框

    private AdBanner adManager;
    /**
     * Set only by switchAdsBy; decides whether a rendered banner is made visible and whether a
     * closed banner is reloaded.
     */
    private boolean shouldShowAd = false;
    /**
     * Static, so it is shared by every instance and holds whatever the last initAd wrote; 5000 ms
     * applies only until initAd runs.
     */
    private static long AD_RELOAD_DELAY = 5000;
    /**
     * Serves banner reloads and countdown ticks alike, so removeCallbacksAndMessages(null) on it
     * cancels both kinds of pending work.
     */
    private Handler mAdHandler = new Handler(Looper.getMainLooper());

    private void hideNavigationBar() {
        // Lays content out behind the navigation bar in sticky immersive mode;
        // onWindowFocusChanged reapplies it each time the window regains focus, such as after a
        // dialog closes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "status" preference is written as 1 on every resume and again in onDestroy.
        PreferenceUtils.setPrefInt(this, "status", 1);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_player);
        // PLAYVIDEO_STATUS is 1 from creation until onDestroy resets it to 0, so it marks a live
        // player screen; the keep-screen-on flag is likewise cleared there.
        PreferenceUtils.setPrefInt(this, Constants.PLAYVIDEO_STATUS, 1);
    }

    @Override
    protected void initView() {
        // 获取视频Id
        getVidByIntent(getIntent());

        ivBottomImage = findViewById(R.id.ivBottomImage);
        layout_vip_close = findViewById(R.id.layout_vip_close);
        layout_vip = findViewById(R.id.layout_vip);
        frame_vip = findViewById(R.id.frame_vip);
        tv_vip_time = findViewById(R.id.tv_vip_time);
        ad_container = findViewById(R.id.ad_container);
        frame_vip.setOnClickListener(v -> {
            openVip();
        });

        layout_vip_close.setOnClickListener(v -> {
            openVip();
        });

        // initAd and the image load share one try, so a failure in initAd (such as a non-numeric
        // refresh time) also skips loading the bottom image.
        try {
            initAd();
            GlideUtils.loadImage(this, AppModel.getInstance().getImageLong(), ivBottomImage);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * The refresh time is parsed as whole seconds and multiplied by 1000, e.g. "10" gives 10000
     * ms; a parse error propagates to initView's catch. Only non-VIP users get an adManager, so
     * for VIP users every later showLoadBannerAd call returns early.
     */
    private void initAd() throws Exception {
        AD_RELOAD_DELAY = Integer.parseInt(AppModel.getInstance().getCsjadBeans().getAd_fresh_time()) * 1000;
        if (!AppModel.getInstance().isVip()) {
            adManager = new AdBanner(this);
            showLoadBannerAd(adManager);
        }
    }

    /**
     * The banner last rendered; it is destroyed before each new load, in clearAD and in onDestroy.
     */
    TTNativeExpressAd mBannerAd;

    /**
     * Destroys the previous banner first, then loads nothing when there is no AdBanner or the user
     * info says is_vip is 1. A banner rendered while shouldShowAd is false stays hidden until
     * switchAdsBy enables ads.
     */
    private void showLoadBannerAd(AdBanner adBanner) {
        // 清理旧广告
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        if (adBanner == null) {
            return;
        }
        if (AppModel.getInstance().getUserInfoData().getIs_vip() == 1) {
            return;
        }

        adBanner.showLoadBannerAd(ad_container, new AdBanner.RenderBannerCallback() {
            @Override
            public void onStarShow(TTNativeExpressAd ad, View view) {
                // Because the Handler is shared, this also stops a running VIP countdown.
                mAdHandler.removeCallbacksAndMessages(null); // 取消掉之前views的刷新
                mBannerAd = ad;
                ad_container.removeAllViews();
                ad_container.addView(view);
                if (shouldShowAd) {
                    ad_container.setVisibility(View.VISIBLE);
                } else {
                    ad_container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClose(TTNativeExpressAd ad) {
                // 延迟后重新加载
                mAdHandler.postDelayed(() -> {
                    // Both conditions are checked when the delayed task fires, not when it is
                    // posted, so disabling ads during the delay cancels the reload.
                    if (!isFinishing() && shouldShowAd) {
                        showLoadBannerAd(adBanner);
                    }
                }, AD_RELOAD_DELAY);

                if (shouldShowAd) {
                    layout_vip.setVisibility(View.VISIBLE);
                }

                if (ad != null) { // null when the banner slot is off
                    ad.destroy();
                }
                // Closing a banner starts the login flow; a successful login then reaches
                // onLoginState, which may reload the drama ad-free.
                LoginManager.getInstance().initLogin(PlayActivity.this);
            }
        });
    }


    private int mCountDownSeconds = 3;

    /**
     * Clears all pending Handler work first, including a queued banner reload, so only one
     * countdown runs. With ad_seconds 3 the text reads "3s…", "2s…", "1s…" at one-second steps,
     * then the plain text on the fourth run after 3 s; 0 or a negative value shows the plain text
     * at once.
     */
    private void startCountDown(int ad_seconds) {
        mCountDownSeconds = ad_seconds;
        tv_vip_time.setVisibility(View.VISIBLE);
        mAdHandler.removeCallbacksAndMessages(null);

        Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if (mCountDownSeconds > 0) {
                    tv_vip_time.setText(String.format("%ds上滑继续观看短剧", mCountDownSeconds));
                    mCountDownSeconds--;
                    mAdHandler.postDelayed(this, 1000);
                } else {
                    tv_vip_time.setText("上滑继续观看短剧");
                }
            }
        };
        mAdHandler.post(updateTask);
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads details for the new id and asks for a fresh banner, which does
        // nothing when adManager is null.
        getVidByIntent(intent);

        showLoadBannerAd(adManager);

    }

    @Override
    protected void onLoginState(@NonNull LoginEvent msg) {
        super.onLoginState(msg);

        if (msg.isSuccess()) {
            boolean isVip = AppModel.getInstance().isVip();
            // Reloads only when a player already exists and the user is now VIP, the drama shown
            // now, then removes all ads.
            if (fragmentPlay != null && isVip) {
                // Uses the stored config's id; if that config is still checked, its saved sequence
                // is sent again.
                loadVideoDetails(videoConfig.getId() + "");
                clearAD();
            }
        }
    }

    private void getVidByIntent(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        // 获取传递的数据
        long vid = extras.getLong("vid", 0L);
        videoConfig = (VideoConfig) extras.getSerializable("data");
        if (videoConfig == null) {
            videoConfig = new VideoConfig();
            videoConfig.setId(vid);
        }
        loadVideoDetails(vid + "");
    }


    private void initVideoDetails(@NonNull VideoModel videoModel) {
        // The details response can come back after the activity starts finishing, and then nothing
        // is built.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (fragmentPlay != null) {
            // 旧实例彻底销毁
            fragmentPlay.onDestroyView(); // 移除UI相关引用
            fragmentPlay = null; // 置空引用帮助GC
        }

        // 根据不同类型切换播放器引擎
        int type = videoModel.getType();
        // Types 0 and 4 use FragmentTxxPlayer with the config, type 1 uses FragmentCSJPlay without
        // it, and type 5 or any type no player here plays closes the screen.
        if (type == 0 || type == 4) {
            fragmentPlay = FragmentTxxPlayer.newInstance(videoModel, videoConfig);
        } else if (type == 1) {
            fragmentPlay = FragmentCSJPlay.newInstance(videoModel);
        } else {
            // 直接收起当前界面
            finish();
            return;
        }

        // 获取FragmentManager并开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 替换Fragment
        transaction.replace(R.id.fragment_container, fragmentPlay);

        // 提交事务
        transaction.commit();

        // 4.初始化剧集框
        initEpisodeDialog(videoModel, 0, 0);
        // 5.初始化倍速框
        initSpeedDialog();
        // 6.初始化刷新通知回调
        setNotifyCallback(videoModel);
    }


    //倍速选择弹窗
    private void initSpeedDialog() {
        // Rebuilt for every loaded drama. Labels ending in "X" give the speed, e.g. "1.5X" becomes
        // 1.5f; other labels are ignored.
        speedDialog = new SpeedDialog(mContext);
        speedDialog.setClickListener((DialogUtils.onClickListener<String>) (v, p, data) -> {
            Timber.d("onClick: data = " + data);
            if (data == null || !data.endsWith("X")) {
                return;
            }
            Timber.d("onClick: data = " + data);
            float speed = Float.parseFloat(data.substring(0, data.length() - 1));
            if (fragmentPlay != null) {
                fragmentPlay.checkSpeed(speed);
            }
        });
    }

    private void setNotifyCallback(@NonNull VideoModel videoModel) {
        fragmentPlay.setNotifyCallback(new NotifyCallback() {
            @Override
            public void updateVideoById(long videoId, boolean isChecked) {
                // 切换剧集: a bare config, so the first drama's sequence and time are not reapplied
                videoConfig = new VideoConfig();
                videoConfig.setId(videoId);
                loadVideoDetails(videoId + "");
            }

            @Override
            public void checkedEpisode(int position) {
                // checkedEpisode opens the dialog with type 0 and viewVideoDetails with type 1;
                // the position argument is not used by either.
                showEpisodeDialog(0);
            }

            @Override
            public void viewVideoDetails(int position) {
                showEpisodeDialog(1);
            }

            @Override
            public void checkedSpeed(int position) {
                speedDialog.show();
            }

            @Override
            public void openVipClick(VideoInfo videoInfo) {
                openVip();
            }

            @Override
            public void switchAdsBy(int ad_state, int ad_seconds) {
                // State 0 hides the banner and VIP bar, shows the close bar and counts down
                // ad_seconds. Any other state enables ads. A banner is requested only when the
                // container was not already visible, so repeated calls do not reload it, and only
                // while there is an adManager (none for VIP users, nulled by clearAD).
                if (ad_state == 0) {
                    shouldShowAd = false;
                    layout_vip_close.setVisibility(View.VISIBLE);
                    ad_container.setVisibility(View.GONE);
                    layout_vip.setVisibility(View.GONE);
                    startCountDown(ad_seconds);
                } else {
                    shouldShowAd = true;
                    if (layout_vip_close.getVisibility() != View.GONE) {
                        layout_vip_close.setVisibility(View.GONE);
                    }
                    if (adManager != null && ad_container.getVisibility() != View.VISIBLE) {
                        ad_container.setVisibility(View.VISIBLE);
                        showLoadBannerAd(adManager);
                    }
                }
            }


        });
    }

    private void asynLoadAd(long delayMillis) {
    }


    private void loadVideoDetails(String videoId) {
        FormBody.Builder param = new FormBody.Builder();
        param.add("id", "" + videoId);
        // The sequence is sent only for a checked config, e.g. startPlayActivity(ctx, "42", "3")
        // posts id 42 with sequence 3.
        if (videoConfig.isChecked()) {
            param.add("sequence", "" + videoConfig.getCurrentSequence());
        }

        // Posted with request code 30002; the callbacks below arrive with this activity as
        // context.
        OkHttpManager.getInstance().doPost(HttpApi.THEATER_DETAILS, 30002, param.build(), PlayActivity.this, new ResponseCallBack() {
            @Override
            public void onSucceed(String message, int codeId) {
                VideoModel videoModel = JSON.parseObject(message, VideoModel.class);
                Trace trace = videoModel.getTrace();
                // For a checked config with a saved time above 1, the returned trace point is
                // replaced by that time cast to int, so playback resumes there.
                if (videoConfig.isChecked() && trace != null && videoConfig.getCurrentTime() > 1) {
                    trace.setPoint((int) videoConfig.getCurrentTime());
                }
                initVideoDetails(videoModel);
            }

            @Override
            public void onFail(int codeId, String message) {
                // Any failure or error shows the message and closes the screen, since there is
                // nothing to play.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Timber.d("请求错误 onFail ：%s = %s", codeId, message);
                ToastUtil.showToast(mContext, message);
                finish();
            }

            @Override
            public void onError(int codeId, String message) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Timber.d("请求错误 onError：%s = %s", codeId, message);
                ToastUtil.showToast(mContext, message);
                finish();
            }

        });
    }


    /**
     * Does nothing while the dialog is already added; otherwise syncs its highlighted position
     * with the player's current index before showing it under the tag "seeAll".
     */
    private void showEpisodeDialog(int type) {
        // 如果 videoInfoDialog 已经存在且已被添加到 FragmentManager 中，不执行任何操作
        if (videoInfoDialog != null && videoInfoDialog.isAdded()) {
            return;
        }


        int index = fragmentPlay.getIndex();
        Timber.d("showEpisodeDialog: type = %s index = %s", type, index);
        videoInfoDialog.setLastPosition(index); // 刷新
        videoInfoDialog.showType(type); // 刷新

        videoInfoDialog.show(getSupportFragmentManager(), "seeAll");
    }

    private VideoInfoDialog videoInfoDialog;
    private FragmentPlayBase fragmentPlay;
    private PayDialog payDialog;

    VideoConfig videoConfig;

    /**
     * The listener captures this videoModel and is replaced on every call, so it always checks the
     * current drama's episode count.
     */
    private void initEpisodeDialog(VideoModel videoModel, int type, int index) {
        Timber.d("initEpisodeDialog: type = %s index = %s", type, index);
        // 剧集
        if (videoInfoDialog == null) {
            videoInfoDialog = VideoInfoDialog.newInstance();
        }
        videoInfoDialog.setData(videoModel); //  如若索引变化先刷新
        videoInfoDialog.showType(type); // 刷新
        videoInfoDialog.setLastPosition(index); // 刷新
        videoInfoDialog.setOnEpisodeClickListener((v, p, data, episodeData) -> {
            switch (data) {
                case "sequence":
                    Timber.d("onClick: sequence = " + episodeData.getSequence());
                    int sequence = episodeData.getSequence();
                    int dataSize = videoModel.getVideo_episode().size();
                    // Sequences are 1-based and player items 0-based; a sequence past the end
                    // falls back to episode 1, e.g. 12 with 10 episodes jumps to item 0.
                    if (sequence > dataSize) {  // 如果传递的sequence比数据量长则跳转至第一集
                        sequence = 1;
                    }
                    fragmentPlay.setCurrentItem(sequence - 1);
                    videoInfoDialog.dismiss();
                    break;
                case "follow":
                    Timber.d("onClick: follow  ");
                    // "follow" only refreshes the player's UI; other actions are ignored.
                    fragmentPlay.updateUI();
                    break;

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once instead of going through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The loading dialog is created lazily and reused; both helpers do nothing while the activity
     * is finishing.
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancels pending reloads and countdown ticks, hides all three ad bars, and recycles and nulls
     * adManager so later showLoadBannerAd and switchAdsBy calls load nothing.
     */
    private void clearAD() {
        // 取消Handler中所有回调和消息
        mAdHandler.removeCallbacksAndMessages(null);
        ad_container.setVisibility(View.GONE);
        layout_vip.setVisibility(View.GONE);
        layout_vip_close.setVisibility(View.GONE);
        if (adManager != null) {
            adManager.onRecycle();
            adManager = null;
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }

    private void openVip() {
        // Loading is shown until the VIP list request answers, whatever the outcome.
        showLoading();
        // The dialog and its payment callback are created once and reused on later opens.
        if (payDialog == null) {
            payDialog = new PayDialog(mContext);
            payDialog.setPaymentCallback(new PaymentCallback() {
                @Override
                public void onPaymentSuccess(String orderId, String paymentMethod) {
                    hideLoading();
                    payDialog.dismiss();
                    // Marking the cached user as VIP makes showLoadBannerAd refuse further banners
                    // before ads are cleared and the drama reloaded.
                    AppModel.getInstance().getUserInfoData().setIs_vip(1);
                    clearAD();
                    loadVideoDetails(videoConfig.getId() + "");
                }

                @Override
                public void onPaymentFailed(int code, String reason) {
                    hideLoading();
                    ToastUtil.showToast(mContext, "支付失败，请重试");

                }

                @Override
                public void onPaymentCancelled() {
                    hideLoading();
                    ToastUtil.showToast(mContext, "支付取消");
                }
            });
        }
        // Request code 10026; the "vip" field of the response is parsed into the plan list shown
        // by the pay dialog. Failures only hide loading and log.
        OkHttpManager.getInstance().doGet(HttpApi.GET_VIP_LIST, 10026, "", mContext, new ResponseCallBack() {
            @Override
            public void onSucceed(String message, int codeId) {
                hideLoading();
                Timber.d("playActivity:message===" + message);
                JSONObject object = JSONObject.parseObject(message);
                String vip = object.getString("vip");

                List<VIPMenuData> vipMenuDataList = JSONArray.parseArray(vip, VIPMenuData.class);
                payDialog.setData(vipMenuDataList, PlayActivity.this);

                payDialog.show();


            }

            @Override
            public void onFail(int codeId, String message) {
                hideLoading();
                Timber.d("onFail codeId = " + codeId + "   message = " + message);
            }

            @Override
            public void onError(int codeId, String message) {
                hideLoading();
                Timber.d("onError codeId = " + codeId + "   message = " + message);
            }

        });

    }


    /**
     * A sequence above 0 marks the config checked so the details request resumes at it; "0" or
     * less leaves the server's default. A parse error is logged and the activity is not started.
     */
    public static void startPlayActivity(Context context, String vid, String sequence) {
        try {

            VideoConfig videoConfig = new VideoConfig();
            videoConfig.setId(Long.parseLong(vid));
            int seq = Integer.parseInt(sequence);
            if (seq > 0) {
                videoConfig.setCurrentSequence(seq);
                videoConfig.setChecked(true);
            }

            Intent intent = new Intent(context, PlayActivity.class);
            Bundle extras = new Bundle();
            extras.putLong("vid", videoConfig.getId());
            extras.putSerializable("data", videoConfig);
            intent.putExtras(extras);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e, "startPlayActivity e = " + e.getMessage());
        }
    }

    /**
     * Sticky, so an event of type 10001 posted before this subscriber registers is still delivered
     * and opens the pay flow.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        if (event.getType() == 10001) {//开通vip接口
            openVip();
        }

    }

    /**
     * A "wxBuy" action makes the pay dialog query its order status, passing the event's type;
     * other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(EventBean event) {
        //接受通知
        String acton = event.getActon();
        switch (acton) {
            case "wxBuy":
                payDialog.queryOrderStatus(event.getType());
                break;
        }
    }

    @Override
    protected void onDestroy() {

        Timber.d("PlayActivity onDestroy");
        PreferenceUtils.setPrefInt(this, "status", 1);
        // PLAYVIDEO_STATUS returns to 0 and the keep-screen-on flag is dropped before the ad,
        // dialog, banner and Handler work are released; the PlayManager players are released after
        // super.onDestroy().
        PreferenceUtils.setPrefInt(this, Constants.PLAYVIDEO_STATUS, 0);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 页面销毁时销毁互动广告
        if (adManager != null) {
            adManager.onRecycle();
            adManager = null;
        }

        if (videoInfoDialog != null) {
            videoInfoDialog.onDestroyView();
            videoInfoDialog = null;
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }

        if (mAdHandler != null) {
            mAdHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        PlayManager.getInstance().releaseAll();
        Timber.d("PlayActivity onDestroy1");
    }


}
