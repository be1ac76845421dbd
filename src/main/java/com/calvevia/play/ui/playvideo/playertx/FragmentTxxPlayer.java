/*
 * Shows a drama's episodes as pages of a vertical pager, optionally with ad pages placed between
 * them, and reports to the host screen through NotifyCallback. onAttach reads the model and config
 * from the arguments, and onViewCreated binds the layout and runs initView. initView calls
 * initVideo, which sets up the ad config, the holder factory and the pager listeners, and then
 * initData, which builds the item list, inserts ads and jumps to the saved episode. Video holders
 * call back into this fragment for likes, follows, progress and URL refresh, and the factory keeps
 * every video holder it creates so UI, speed and model changes can reach them. videoConfig holds
 * the current episode, time and speed; page selection and progress callbacks write it, and
 * saveVideoTrace stores it in preferences and sends it to the server.
 */
package com.calvevia.play.ui.playvideo.playertx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.example.api_common.mode.Trace;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoEpisode;
import com.example.api_common.mode.VideoModel;
import com.calvevia.play.R;
import com.calvevia.play.ad.ADDrawFeed;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.event.EventFollow;
import com.calvevia.play.config.Config;
import com.calvevia.play.config.Constants;
import com.calvevia.play.databinding.ViewPlayerPlayTxxBinding;
import com.calvevia.play.model.CSJADBeans;
import com.calvevia.play.model.CsjAdModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.dialog.FollowDialog;
import com.calvevia.play.ui.playvideo.baseplay.FragmentPlayBase;
import com.calvevia.play.ui.playvideo.baseplay.NotifyCallback;
import com.calvevia.play.ui.playvideo.playview.AdInfo;
import com.calvevia.play.ui.playvideo.playview.VideoInfo;
import com.calvevia.play.ui.playvideo.playview.VideoViewPage;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.OnPageChangeCallbackCompat;
import com.zh.base.videopager.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * newInstance puts the model and config into the arguments that onAttach reads back; the view
 * setup later relies on videoModel having been filled from them.
 */
public class FragmentTxxPlayer extends FragmentPlayBase implements TxxVideoViewHolder.VideoEventListener {

    /**
     * Taken from the binding in initView and set to null in onDestroyView.
     */
    private VideoViewPage videoViewPage;

    /**
     * Made by the first initVideo call only; later initVideo calls reuse it and push the new model
     * into its holders. Set to null in onDestroyView.
     */
    private DetailDramaVideoViewHolderFactory factory;

    /**
     * Builds page holders by item type and records each video holder so the fragment can send UI
     * refresh, speed and release to all of them. Ad holders are not recorded.
     */
    public class DetailDramaVideoViewHolderFactory implements ViewHolder.Factory {
        /**
         * Keyed by each holder's hashCode, so every created video holder gets its own entry;
         * clearHolder is the only place that removes entries.
         */
        SparseArray<TxxVideoViewHolder> arrayHolder = new SparseArray<>();
        /**
         * One ad loader, built with the hosting activity, shared by every ad holder this factory
         * creates.
         */
        ADDrawFeed adManager;

        public DetailDramaVideoViewHolderFactory() {
            adManager = new ADDrawFeed(FragmentTxxPlayer.this.getActivity());
        }

        /**
         * Asks each recorded video holder to redraw from its data; called after follow state or
         * count changes.
         */
        public void updateUI() {
            for (int i = 0; i < arrayHolder.size(); i++) {
                TxxVideoViewHolder viewHolder = arrayHolder.valueAt(i);
                Timber.e("DramaEpisodeVideoViewHolder: updateUI = " + i);
                if (viewHolder != null) {
                    viewHolder.upDataToUI();
                }
            }
        }

        /**
         * Applies one speed to every recorded video holder, not only the one on screen.
         */
        public void setSpeed(float checkedSpeed) {
            for (int i = 0; i < arrayHolder.size(); i++) {
                TxxVideoViewHolder viewHolder = arrayHolder.valueAt(i);
                Timber.e("DramaEpisodeVideoViewHolder: updateUI = " + i);
                if (viewHolder != null) {
                    viewHolder.setSpeed(checkedSpeed);
                }
            }
        }

        /**
         * viewType 1 gives a video holder bound to the fragment's current videoModel and
         * videoConfig, with this fragment as its event listener; 2 gives an ad holder; any other
         * type throws.
         */
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
//        1为视频、2为广告
            Timber.e("onCreateViewHolder: parent = " + parent.toString());
            switch (viewType) {
                case 1:
                    // mContext is set in onViewCreated before initData fills the pager, so holders
                    // are built with the activity as context.
                    TxxVideoViewHolder videoViewHolder = new TxxVideoViewHolder(new FrameLayout(mContext), videoModel, videoConfig);
                    videoViewHolder.setListeners(FragmentTxxPlayer.this);
                    arrayHolder.put(videoViewHolder.hashCode(), videoViewHolder);
                    return videoViewHolder;
                case 2:
                    TxxADItemViewHolder adItemViewHolder = new TxxADItemViewHolder(new FrameLayout(mContext), adManager);
                    Timber.e("onCreateViewHolder: 广告");
                    return adItemViewHolder;
                default:
                    throw new IllegalArgumentException("unsupported type!");
            }
        }

        /**
         * Releases each recorded video holder and empties the array, so a later factory starts
         * with no entries.
         */
        public void clearHolder() {
            for (int i = 0; i < arrayHolder.size(); i++) {
                TxxVideoViewHolder viewHolder = arrayHolder.valueAt(i);
                if (viewHolder != null) {
                    viewHolder.release();
                }
            }
            arrayHolder.clear();
        }
    }

    /**
     * onAttach replaces this with the config from the arguments, or with a new config of type 0
     * when none was passed.
     */
    private VideoConfig videoConfig = new VideoConfig();

    private VideoModel videoModel;

    /**
     * Used only by the default rule: with current index 4 and 10 episodes, ads go before episodes
     * at indexes 1 and 7.
     */
    private int advInterval = 3;//广告间隔 3集一个广告

    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    ViewPlayerPlayTxxBinding binding;

    /**
     * Main-thread handler used only for the delayed swipe unlock in lockPager; its pending posts
     * are removed in onDestroyView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the host through setNotifyCallback. lockPager calls it without a null check, so it
     * must be set before the first page is selected.
     */
    private NotifyCallback notifyCallback;

    //分流锁定时间 默认3秒 初始化时会立即更换数值
    private int lockedTime = 3;

    /**
     * Reads the stored ad config. lockedTime comes from ad_stay_time, and isShowFlowAd is turned
     * off when the first draw_flow entry has a status other than 1 or the model's
     * message_flow_ad_is_show is not 1. When draw_flow is null or empty, isShowFlowAd keeps its
     * earlier value. parseInt throws on a missing or non-numeric stay time, and initVideo rethrows
     * that as a RuntimeException.
     */
    private void initAdConfig() throws Exception {
        //从本地获取广告配置
        CSJADBeans adBeans = AppModel.getInstance().getCsjadBeans();
        //分流锁定时间
        lockedTime = Integer.parseInt(adBeans.getAd_stay_time());

        //分流广告开关
        List<CsjAdModel> draw_flow = adBeans.getDraw_flow();
        if (draw_flow != null && !draw_flow.isEmpty()) {
            CsjAdModel csjAdModel = draw_flow.get(0);
            // A null first entry skips this switch check and falls through to the model's own
            // switch.
            if (csjAdModel != null && csjAdModel.getStatus() != 1) {
                //分流广告开关
                isShowFlowAd = false;
                return;
            }
            //视频专题单独分流开关 0,1
            int message_flow_ad_is_show = videoModel.getMessage_flow_ad_is_show();
            if (message_flow_ad_is_show != 1) {
                isShowFlowAd = false;
                return;
            }
            isShowFlowAd = true;
        }
    }


    /**
     * Stores the model and config under the same keys that onAttach reads.
     */
    public static FragmentTxxPlayer newInstance(VideoModel videoModel, VideoConfig videoConfig) {
        Bundle args = new Bundle();
        args.putSerializable("videoModel", videoModel);
        args.putSerializable("videoConfig", videoConfig);
        FragmentTxxPlayer fragment = new FragmentTxxPlayer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_player_play_txx;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without arguments, videoModel stays null and videoConfig keeps its default instance.
        if (getArguments() != null) {
            this.videoModel = (VideoModel) getArguments().getSerializable("videoModel");
            this.videoConfig = (VideoConfig) getArguments().getSerializable("videoConfig");
            if (this.videoConfig == null) {
                this.videoConfig = new VideoConfig();
                this.videoConfig.setType(0);
            }
            // The id, title and cover always come from the model, even when a config was passed
            // in, so videoModel must be in the arguments.
            this.videoConfig.setId(this.videoModel.getId());
            this.videoConfig.setTitle(this.videoModel.getTitle());
            this.videoConfig.setCoverUrl(this.videoModel.getCover());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = ViewPlayerPlayTxxBinding.bind(view);//使用Binding  findViewById
        // Set here, after onAttach, and cleared in onDestroyView; the holder factory and the
        // network calls below use it.
        mContext = getActivity();
        initView();
    }

    protected void initView() {
        videoViewPage = binding.txVideViewPage;
        // The back button closes the whole hosting activity.
        binding.toBack.setOnClickListener(v -> {
                    getActivity().finish();
                }
        );

        // The saved speed goes into videoConfig before the pager is built and filled, so holders
        // created later are bound to a config that already has it.
        videoConfig.setSpeed(Config.getSpeed());
        initVideo();
        initData();
    }

    /**
     * On the first call this builds the factory and wires the pager: lifecycle, holder factory, no
     * load-more, a URL loader for video pages and a page callback. Later calls from updateVideo
     * only reread the ad config and hand the new model to the recorded holders. initAdConfig runs
     * first in both cases because initData's ad insertion reads isShowFlowAd.
     */
    protected void initVideo() {
        try {
            initAdConfig();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (factory != null) {
            // An update keeps the pager's callback and the holders, which take the new model.
            for (int i = 0; i < factory.arrayHolder.size(); i++) {
                factory.arrayHolder.valueAt(i).setVideoModel(videoModel);
            }
            return;
        }
        factory = new DetailDramaVideoViewHolderFactory();
        videoViewPage.setLifeCycle(getLifecycle());
        videoViewPage.setViewHolderFactory(factory);
        videoViewPage.setLoadMoreEnabled(false);
        // The pager asks for a URL by position. Only video items start a fetch, and the whole item
        // list is passed so every episode in the reply can get its URL.
        videoViewPage.setLoadUrlListener(position -> {
            Timber.d("setLoadUrlListener:  " + position);
            AdapterItem adapterItem = videoViewPage.getItems().get(position);
            if (adapterItem.itemType() == 1) {
                VideoInfo videoItem = (VideoInfo) adapterItem;
                httpGetDetailsUrl(videoViewPage.getItems(), videoItem.id + "", position);
            }
        });

        videoViewPage.viewPager().registerOnPageChangeCallback(new OnPageChangeCallbackCompat(videoViewPage.viewPager()) {
            @Override
            public void onPageSelected(@NonNull ViewPager2 viewPager2, int position) {
                super.onPageSelected(viewPager2, position);
                Timber.d("onPageSelected:  " + position);
                AdapterItem adapterItem = videoViewPage.getItem(position);
                upDateSpeed();
                setTitle(adapterItem);
                //设置分流逻辑
                lockPager();
            }

            @Override
            public void onPagePeekStart(@NonNull ViewPager2 viewPager2, int position, int i) {
                super.onPagePeekStart(viewPager2, position, i);
                saveVideoTrace(videoConfig);
            }
        });
    }

    /**
     * 分流广告逻辑
     */

    private void lockPager() {
        // On a video page the host gets type 1 with lockedTime, and swiping is left as it is. On
        // an ad page seen for the first time the host gets type 0 with lockedTime, and unless
        // lockedTime is 0 swiping is turned off and turned back on lockedTime seconds later. For
        // example, lockedTime 5 posts the unlock after 5000 ms.
        AdapterItem adapterItem = videoViewPage.getCurrentItemModel();
        if (adapterItem.itemType() != 2) {
            notifyCallback.switchAdsBy(1, lockedTime);
            return;
        }
        AdInfo adInfo = (AdInfo) adapterItem;
        if (adInfo.isStarted) {
            //之前已经展示过这个广告，不再锁定
            notifyCallback.switchAdsBy(0, 0);
            return;
        }
        // Marked before locking, so coming back to this ad later takes the unlocked branch above.
        adInfo.isStarted = true;

        //等待时间内不能滑动
        notifyCallback.switchAdsBy(0, lockedTime);
        if (lockedTime == 0) {
            return;
        }
        videoViewPage.viewPager().setUserInputEnabled(false);
        mHandler.postDelayed(() -> {
            videoViewPage.viewPager().setUserInputEnabled(true);
        }, lockedTime * 1000);
    }

    /**
     * Picks a random draw_flow entry's ad id for each inserted ad, so different slots may get
     * different ids. A null or empty list gives an empty string, and the insert loops then skip
     * that slot.
     */
    private String getIdByString() {
        //从本地广告配置中获取剧集分流id
        List<CsjAdModel> dramas = AppModel.getInstance().getCsjadBeans().getDraw_flow();
        if (dramas != null && !dramas.isEmpty()) {
            return dramas.get(new Random().nextInt(dramas.size())).getAd_id();
        }
        return "";
    }

    /**
     * Any exception while reading the episode is logged here, so page selection goes on.
     */
    private void setTitle(AdapterItem adapterItem) {
        try {
            // Ad pages hide the title bar. For video pages the shown episode and its own playback
            // time become the sequence and time that are saved.
            if (adapterItem.itemType() == 2) {
                binding.tvTitleTop.setText("");
                binding.layoutTitle.setVisibility(View.INVISIBLE);
            } else {
                binding.layoutTitle.setVisibility(View.VISIBLE);
                VideoInfo videoInfo = (VideoInfo) adapterItem;
                VideoEpisode episode = videoInfo.getExtra("TYPE_DATA_VIDEO", VideoEpisode.class);
                // For example, sequence 3 shows as 第 3 集.
                binding.tvTitleTop.setText("第 " + episode.getSequence() + " 集");
                videoConfig.setCurrentSequence(episode.getSequence());
                videoConfig.setCurrentTime(videoInfo.currentPlaybackTime);
            }
        } catch (Exception e) {
            Timber.e(e, "setTitle:   " + e.getMessage());
        }
    }

    /**
     * Only the current holder gets the speed now; other pages get it when they are selected,
     * because onPageSelected calls this.
     */
    private void upDateSpeed() {
        ViewHolder holder = videoViewPage.getCurrentViewHolder();
        if (holder instanceof TxxVideoViewHolder) {
            TxxVideoViewHolder txxVideoViewHolder = (TxxVideoViewHolder) holder;
            txxVideoViewHolder.setSpeed(videoConfig.getSpeed());
        }
    }

    /**
     * A trace with sequence 5 gives index 4 and sets the config's sequence to 5 and its time to
     * the trace point. handleADToIndex then moves that index past any ads inserted before it.
     * Without a trace the index stays 0, and the jump uses the config's current sequence minus one
     * instead. Both jumps are posted to the view's queue so they run after the items are set.
     */
    protected void initData() {
        Trace trace = videoModel.getTrace();
        int sequence = 0;
        if (trace != null) {
            sequence = trace.getSequence() - 1;
            videoConfig.setCurrentSequence(sequence + 1);
            videoConfig.setCurrentTime(trace.getPoint());
        }
        // handVideoModelData needs the sequence and time set above to restore the resumed
        // episode's time.
        List<AdapterItem> items = handVideoModelData(videoModel);
        sequence = handleADToIndex(items, sequence);
        videoViewPage.setItems(items, false);
        //跳转到播放记录那一集
        if (sequence != 0) {
            int finalSequence = sequence;
            videoViewPage.post(() -> videoViewPage.setCurrentItem(finalSequence, false));
            Timber.d("initData:  setCurrentItem = %s", finalSequence);
        } else {
            int finalSequence1 = videoConfig.getCurrentSequence() - 1;
            videoViewPage.post(() -> videoViewPage.setCurrentItem(finalSequence1, false));
        }
    }

    /**
     * Starts true; initAdConfig can turn it off, and it keeps its previous value when draw_flow is
     * null or empty.
     */
    boolean isShowFlowAd = true;

    /**
     * Returns the pager index of the episode at the given index after ads are inserted. Nothing is
     * inserted when flow ads are off, isVip is true, the list is empty, the index is outside the
     * list or the item there is not a video. Per-model rules are used when present, otherwise the
     * fixed interval. Afterwards each ad's adIndex is set to its final position and the episode is
     * found again by id.
     */
    private int handleADToIndex(List<AdapterItem> items, int sequence) {
        boolean isVip = AppModel.getInstance().isVip();

        if (!isShowFlowAd || isVip) {
            return sequence;
        }

        if (items == null || items.isEmpty()) {
            return sequence;
        }
        if (sequence < 0 || sequence >= items.size()) {
            return sequence;
        }

        AdapterItem firstItem = items.get(sequence);
        VideoInfo currentVideo = null;
        if (firstItem.itemType() == 1) {
            currentVideo = (VideoInfo) firstItem;
        }
        if (currentVideo == null) {
            return sequence;
        }

        List<VideoModel.AdConfigRule> adConfigRules = videoModel.getAdConfigRules();
        if (adConfigRules != null && !adConfigRules.isEmpty()) {
            insertAdsWithConfigRules(items, sequence, adConfigRules);
        } else {
            insertAdsWithDefaultRule(items, sequence);
        }

        // indexStr is built only for the debug log below.
        List<String> indexStr = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            AdapterItem item = items.get(i);
            if (item.itemType() == 1) {
                VideoInfo videoItem = (VideoInfo) item;
                if (currentVideo.id.equals(videoItem.id)) {
                    indexStr.add("当前播放：" + i);
                    //找到对应的位置
                    sequence = i;
                } else {
                    indexStr.add(i + " ");
                }
            } else {
                AdInfo adItem = (AdInfo) item;
                adItem.adIndex = i;
                indexStr.add("ad:" + adItem.adIndex + " ");
            }
        }
        Timber.d("indexStr %s", indexStr.toString());
        return sequence;
    }

    /**
     * Positions are indexes in the episode list before any insert, stepping by advInterval in both
     * directions from the current index. With index 4 and 10 episodes, positions 7 and 1 are
     * inserted in that order, giving E0, ad, E1..E6, ad, E7..E9, so episode 4 lands at pager index
     * 5. Inserting from the highest position down keeps the lower positions pointing at their
     * original episodes.
     */
    private void insertAdsWithDefaultRule(List<AdapterItem> items, int sequence) {
        int stepInterval = this.advInterval;
        Collection<Integer> insertPositions = new ArrayList<>();
        int index = sequence - advInterval;
        while (index >= 0) {
            insertPositions.add(index);
            index -= stepInterval;
        }
        index = sequence + advInterval;
        while (index < items.size()) {
            insertPositions.add(index);
            index += stepInterval;
        }
        List<Integer> insertPositionList = new ArrayList<>(insertPositions);
        Collections.sort(insertPositionList, Collections.reverseOrder());

        for (int pos : insertPositionList) {
            String id = getIdByString();
            if (!TextUtils.isEmpty(id)) {
                AdInfo ad = new AdInfo(id, pos);
                if (pos <= items.size()) {
                    items.add(pos, ad);
                }
            }
        }
        removeHeadTailAds(items);
    }

    /**
     * Each rule gives 1-based start and end episodes and a frequency pop. A pop of 0 or less skips
     * the rule, and an end of 0 or less means the last item. If the current index is inside the
     * range, positions step outward from it by pop; otherwise they start at start+pop-1. Example
     * with 12 items and current index 4: rule 1..10 pop 3 gives 1 and 7, and rule 11..0 pop 2
     * gives 11. Positions already taken by an earlier rule are not added again.
     */
    private void insertAdsWithConfigRules(List<AdapterItem> items, int currentPosition, List<VideoModel.AdConfigRule> rules) {
        Collection<Integer> insertPositions = new ArrayList<>();
        for (VideoModel.AdConfigRule rule : rules) {
            int start = rule.getStart();
            int end = rule.getEnd();
            int frequency = rule.getPop();
            if (frequency <= 0) {
                continue;
            }
            start = Math.max(0, start - 1);
            end = end <= 0 ? items.size() - 1 : Math.min(items.size() - 1, end - 1);
            if (currentPosition >= start && currentPosition <= end) {
                int index = currentPosition - frequency;
                while (index >= start) {
                    if (index >= 0 && !insertPositions.contains(index)) {
                        insertPositions.add(index);
                    }
                    index -= frequency;
                }
                index = currentPosition + frequency;
                while (index <= end) {
                    if (index < items.size() && !insertPositions.contains(index)) {
                        insertPositions.add(index);
                    }
                    index += frequency;
                }
            } else {
                int firstPos = start + frequency - 1;
                for (int i = firstPos; i <= end; i += frequency) {
                    if (i >= 0 && i < items.size() && !insertPositions.contains(i)) {
                        insertPositions.add(i);
                    }
                }
            }
        }

        // Inserted from the highest position down, so positions computed on the ad-free list stay
        // valid.
        List<Integer> insertPositionList = new ArrayList<>(insertPositions);
        Collections.sort(insertPositionList, Collections.reverseOrder());
        for (int pos : insertPositionList) {
            String id = getIdByString();
            if (!TextUtils.isEmpty(id)) {
                AdInfo ad = new AdInfo(id, pos);
                if (pos <= items.size()) {
                    items.add(pos, ad);
                }
            }
        }
        removeHeadTailAds(items);
    }

    /**
     * Removes at most one ad at each end, so the list neither starts nor ends on an ad page. For
     * example, the default rule with current index 3 puts an ad at 0, and it is dropped here
     * before handleADToIndex computes the final indexes.
     */
    private void removeHeadTailAds(List<AdapterItem> items) {
        if (!items.isEmpty() && items.get(0).itemType() == 2) {
            items.remove(0);
        }
        if (!items.isEmpty() && items.get(items.size() - 1).itemType() == 2) {
            items.remove(items.size() - 1);
        }
    }

    /**
     * 修改item的url
     */
    private void httpGetDetailsUrl(List<AdapterItem> items, String id, int position) {
        // Requests the episode list for the id and writes each returned episode's playurls_sd plus
        // sd_auth_key into the video item with the same id, so one reply can fill URLs for many
        // pages. The item is refreshed with the upDateUrl payload only if the pager is still on
        // the requested position; other items keep the new URL for when they bind.
        OkHttpManager.getInstance().doGet(HttpApi.THEATER_DETAILS_EPISODE, 30003, "id=" + id, mContext, new ResponseCallBack() {
            @Override
            public void onSucceed(String response, int destCode) {
                List<VideoEpisode> videoEpisodes = JSON.parseArray(response, VideoEpisode.class);
                Map<Long, VideoEpisode> videoEpisodeMap = new HashMap<>();
                for (VideoEpisode videoEpisode : videoEpisodes) {
                    videoEpisodeMap.put(videoEpisode.getId(), videoEpisode);
                }
                for (AdapterItem item : items) {
                    if (item.itemType() == 1) {
                        VideoInfo videoItem = (VideoInfo) item;
                        VideoEpisode episode = videoEpisodeMap.get(Long.parseLong(videoItem.id));
                        if (episode != null) {
                            videoItem.videoUrl = episode.getPlayurls_sd() + episode.getSd_auth_key();
                        }
                    }
                }
                if (videoViewPage.getCurrentItem() == position) {
                    videoViewPage.notifyItemChanged(position, "upDateUrl");
                }
            }

            @Override
            public void onFail(int destCode, String message) {
                Timber.e(destCode + " onFail:  " + message);
            }

            @Override
            public void onError(int destCode, String message) {
                Timber.e(destCode + "  onFail:  " + message);
            }
        });
    }

    //     类型 1为视频、2为广告
    private List<AdapterItem> handVideoModelData(VideoModel videoModel) {
        // Wraps each episode as a video item in the model's order. The item whose sequence matches
        // the config's current sequence starts at the config's saved time. The returned ArrayList
        // is later changed in place by ad insertion.
        List<VideoEpisode> videoEpisode = videoModel.getVideo_episode();
        List<AdapterItem> list = new ArrayList<>();
        for (VideoEpisode episode : videoEpisode) {
            VideoInfo videoInfo = VideoInfo.createVideoInfo(episode);
            if (videoInfo.sequence == videoConfig.getCurrentSequence()) {
                videoInfo.currentPlaybackTime = videoConfig.getCurrentTime();
            }
            list.add(videoInfo);
        }

        return new ArrayList<>(list);
    }

    /**
     * 设置播放第几集 和时长 现在忽略时长
     */
    @Override
    public void setCurrentItem(int position) {
        // position is a zero-based episode index, not a pager index. Because ads only push
        // episodes to later slots, the search starts at that same pager index and moves forward to
        // the first video whose sequence minus one equals it; for example, episode index 4 with
        // one ad before it is found at pager index 5. An index at or past the item count is
        // ignored.
        try {
            if (position >= videoViewPage.getItemCount()) return;
            for (int i = position; i < videoViewPage.getItemCount(); i++) {
                AdapterItem adapterItem = videoViewPage.getItem(i);
                if (adapterItem.itemType() != 1) {
                    continue;
                }
                VideoInfo videoInfo = (VideoInfo) adapterItem;
                VideoEpisode episode = videoInfo.getExtra("TYPE_DATA_VIDEO", VideoEpisode.class);
                if (episode.getSequence() - 1 == position) {
                    videoViewPage.setCurrentItem(i, false);
                    return;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "setCurrentItem:   " + e.getMessage());
        }
    }

    /**
     * 重新回到播放
     */
    @Override
    public void updateUI() {
        // The details tab flips only is_follow; the count follows it once, as in FragmentCSJPlay.
        videoModel.setFollows(videoModel.getFollows() + (videoModel.getIs_follow() == 1 ? 1 : -1));
        // For example, is_follow now 1 with follows 10 gives 11 above; every recorded holder then
        // redraws with the new count.
        factory.updateUI();
    }

    /**
     * 选择播放倍速
     */
    @Override
    public void checkSpeed(float checkedSpeed) {
        // Stored in videoConfig first, so pages selected later get it through onPageSelected; only
        // the current holder changes now.
        videoConfig.setSpeed(checkedSpeed);
        upDateSpeed();
    }

    /**
     * 重新获取真实播放第几集
     */
    @Override
    public int getIndex() {
        // On an ad page the pager index minus one is returned. On a video page the result is the
        // episode's sequence minus one, or the pager index when the episode extra is null.
        AdapterItem adapterItem = videoViewPage.getCurrentItemModel();
        if (adapterItem.itemType() == 2) {
            //广告直接取前一个
            return videoViewPage.getCurrentItem() - 1;
        }
        VideoInfo videoInfo = (VideoInfo) adapterItem;
        VideoEpisode episode = videoInfo.getExtra("TYPE_DATA_VIDEO", VideoEpisode.class);
        if (episode != null) {
            return episode.getSequence() - 1;
        }
        return videoViewPage.getCurrentItem();
    }

    /**
     * 更新videoModel
     */
    @Override
    public void updateVideo(VideoModel videoModel) {
        // Rereads the ad config and rebuilds the item list for the new model.
        this.videoModel = videoModel;
        // initVideo must run before initData so the rebuilt list uses the new model's ad switch.
        initVideo();
        initData();
    }

    /**
     * 回调
     */
    @Override
    public void setNotifyCallback(NotifyCallback notifyCallback) {
        this.notifyCallback = notifyCallback;
    }

    @Override
    public void onLikeClick(TxxVideoViewHolder viewHolder, int position) {
        // The request direction is chosen from is_like at click time: 1 posts to THEATER_UNLIKE
        // with code 30004, otherwise to THEATER_LIKE with 30005. The like flag and count change
        // only on success, using the same captured isLike, and then the holder redraws.
        VideoEpisode data = viewHolder.getDataModel();
        FormBody formBody = new FormBody.Builder()
                .add("id", "" + data.getVid())
                .add("sequence", "" + data.getSequence())
                .build();
        int isLike = data.getIs_like();
        String url = HttpApi.THEATER_LIKE;
        int type = 30005;
        if (isLike == 1) {
            url = HttpApi.THEATER_UNLIKE;
            type = 30004;
        }
        OkHttpManager.getInstance().doPost(url, type, formBody, mContext, new ResponseCallBack() {
            @Override
            public void onSucceed(String response, int destCode) {
                if (isLike == 1) {
                    ToastUtil.showToast(mContext, "取消点赞");
                    data.setIs_like(0);
                    data.setLikes(data.getLikes() - 1);
                } else {
                    ToastUtil.showToast(mContext, "点赞成功");
                    data.setIs_like(1);
                    data.setLikes(data.getLikes() + 1);
                }
                viewHolder.upDataToUI();
            }

            @Override
            public void onFail(int destCode, String message) {
                Timber.e("onFail codeId = " + destCode + "   message = " + message);
            }

            @Override
            public void onError(int destCode, String message) {
                Timber.e("onError codeId = " + destCode + "   message = " + message);
            }
        });
    }

    @Override
    public void onFollowClick(TxxVideoViewHolder viewHolder, int position) {
        VideoModel data = viewHolder.getVideoModel();
        // On success this flips is_follow and adjusts the count from the value it has at that
        // moment, posts an EventFollow with the drama id and redraws all holders. Unfollowing also
        // sets two preference flags to 1.
        ResponseCallBack responseCallBack = new ResponseCallBack() {
            @Override
            public void onSucceed(String response, int destCode) {
                if (data.getIs_follow() == 1) {
                    data.setIs_follow(0);
                    data.setFollows(data.getFollows() - 1);
                    ToastUtil.showToast(mContext, "已取消追剧");
                    EventFollow eventFollow = new EventFollow();
                    eventFollow.isFollow = false;
                    eventFollow.id = viewHolder.getVideoModel().getId();
                    EventBus.getDefault().post(eventFollow);
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATE, 1);
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATEZJ, 1);
                } else {
                    data.setIs_follow(1);
                    data.setFollows(data.getFollows() + 1);
                    ToastUtil.showToast(mContext, "追剧成功");
                    EventFollow eventFollow = new EventFollow();
                    eventFollow.isFollow = true;
                    eventFollow.id = viewHolder.getVideoModel().getId();
                    EventBus.getDefault().post(eventFollow);
                }
                factory.updateUI();
            }

            @Override
            public void onFail(int destCode, String message) {
                ToastUtil.showToast(mContext, message);
            }

            @Override
            public void onError(int destCode, String message) {
                ToastUtil.showToast(mContext, message);
            }
        };

        // A model with is_follow 0 posts THEATER_FOLLOW right away with field id. Otherwise the
        // field is id[0], and THEATER_UNFOLLOW is posted only from the dialog's agree.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (data.getIs_follow() == 0) {
            formBuilder.add("id", "" + data.getId());
            FormBody formBody = formBuilder.build();
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_FOLLOW, 30006, formBody, mContext, responseCallBack);
        } else {
            formBuilder.add("id[0]", "" + data.getId());
            FormBody formBody = formBuilder.build();
            FollowDialog followDialog = new FollowDialog(mContext);
            followDialog.setAgreeListener(new FollowDialog.NormalDialogListener() {
                @Override
                public void agree() {
                    OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNFOLLOW, 30007, formBody, mContext, responseCallBack);
                    followDialog.dismiss();
                }

                @Override
                public void cancel() {
                    followDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onShareClick(TxxVideoViewHolder viewHolder, int position) {
        // Shares using the fragment's model id, not anything from the holder or position.
        SystemTools.videoShare(mContext, videoModel.getId());
    }

    @Override
    public void onTitleClick(int position) {
        // These handlers pass position on to the host unchanged and do nothing while no callback
        // is set.
        if (notifyCallback != null) notifyCallback.viewVideoDetails(position);
    }

    @Override
    public void onSeekAllClick(int position) {
        if (notifyCallback != null) notifyCallback.checkedEpisode(position);
    }

    @Override
    public void onSpeedClick(int position) {
        if (notifyCallback != null) notifyCallback.checkedSpeed(position);
    }

    /**
     * Counts progress callbacks in a row in which playback time grew; any callback where it did
     * not resets the count.
     */
    int timeCount = 0;

    //    记录当前播放时间
    @Override
    public void onProgress(VideoInfo videoInfo, boolean isPlayComplete) {
        // On completion the saved time resets to 0 and the pager moves one page on with animation,
        // which may be an ad page; on the last page a toast is shown instead. Otherwise each
        // callback whose time is above the stored time updates the time and sequence, and the 20th
        // such callback in a row saves the trace and restarts the count. A callback with equal or
        // lower time, for example after a seek back, resets the count.
        if (isPlayComplete) {
            videoConfig.setCurrentTime(0);
            //播放完成 跳转到下一页
            int currentItem = 0;
            currentItem = videoViewPage.getCurrentItem();
            currentItem = currentItem + 1;
            if (currentItem >= videoViewPage.getItemCount()) {
                ToastUtil.showToast(mContext, "已经是最后一集了");
                return;
            }
            videoViewPage.setCurrentItem(currentItem, true);
            return;
        }
//        每累计20次进度回调记录一次
        if (videoInfo.currentPlaybackTime > videoConfig.getCurrentTime() && timeCount < 20) {
            timeCount++;
            videoConfig.setCurrentTime(videoInfo.currentPlaybackTime);
            videoConfig.setCurrentSequence(videoInfo.sequence);
            if (timeCount >= 20) {
                saveVideoTrace(videoConfig);
                timeCount = 0;
            }
        } else {
            timeCount = 0;
        }
        Timber.d("onProgress: %s", videoInfo.currentPlaybackTime);
    }

    @Override
    public void opnVipClick(TxxVideoViewHolder txxVideoViewHolder) {
        if (notifyCallback != null) {
            // Only video items are forwarded to the host; an ad item bound to the holder is
            // ignored.
            AdapterItem bindingItem = txxVideoViewHolder.getBindingItem();
            if (bindingItem.itemType() == 1) {
                VideoInfo videoInfo = (VideoInfo) bindingItem;
                notifyCallback.openVipClick(videoInfo);
            }
        }
    }

    /**
     * 更新videoUrl
     */
    @Override
    public void updateUrl(TxxVideoViewHolder txxVideoViewHolder, VideoInfo videoInfo) {
        // Sends the model's source and the item's current URL. A reply containing "http" becomes
        // the new URL with videoUrlTime set to now, and the page is refreshed only if the holder
        // is still the current page. Any other reply leaves the URL unchanged.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("source", videoModel.getSource());
        formBuilder.add("url", videoInfo.videoUrl);
        FormBody formBody = formBuilder.build();
        OkHttpManager.getInstance().doPost(HttpApi.GET_UPDATE_URL, 31003, formBody, getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String response, int destCode) {
                if (response.contains("http")) {
                    videoInfo.videoUrl = response;
                    videoInfo.videoUrlTime = System.currentTimeMillis();
                    if (videoViewPage.getCurrentItem() == txxVideoViewHolder.getAdapterPosition()) {
                        videoViewPage.notifyItemChanged(txxVideoViewHolder.getAdapterPosition(), "upDateUrl");
                    }
                }
            }

            @Override
            public void onFail(int destCode, String message) {
                Timber.d("onFail: " + message);
            }

            @Override
            public void onError(int destCode, String message) {
                Timber.d("onError: " + message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves progress on every pause, subject to the checks in saveVideoTrace.
        saveVideoTrace(videoConfig);
    }

    /**
     * The parameter has the same name as the field, and callers here pass the field. Saving is
     * skipped for a null config, a null model or a current time under 3. Otherwise the config is
     * written as JSON to preferences under LASTPLAY plus the user's sn, and then id, sequence and
     * point are posted.
     */
    public void saveVideoTrace(VideoConfig videoConfig) {
        if (videoConfig == null) {
            Timber.d("保存浏览记录 :config  == null");
            return;
        }
        Timber.d("saveVideoTrace :time " + videoConfig.getCurrentTime());
        if (videoModel == null) {
            Timber.d("保存浏览记录 :videoModel  == null");
            return;
        }
        if (videoConfig.getCurrentTime() < 3) {
            Timber.d("保存浏览记录 :浏览时间太短，currentTime < 3");
            return;
        }
        // The local copy is written before the request, so it is kept even if the post fails.
        PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.LASTPLAY + AppModel.getInstance().getUserInfoData().getSn(), JSON.toJSONString(videoConfig));
        FormBody formBody = new FormBody.Builder()
                .add("id", "" + videoConfig.getId())
                .add("sequence", "" + videoConfig.getCurrentSequence())
                .add("point", "" + videoConfig.getCurrentTime())
                .build();
        OkHttpManager.getInstance().doPost(HttpApi.DETAIL_SET_VIDEO_TRACE, 30009, formBody, mContext, new ResponseCallBack() {
            @Override
            public void onSucceed(String response, int destCode) {
                Timber.d("保存播放记录成功");
            }

            @Override
            public void onFail(int destCode, String message) {
                Timber.d("onFail 保存播放记录失败 " + message);
            }

            @Override
            public void onError(int destCode, String message) {
                Timber.d("onError 保存播放记录失败 " + message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d("onDestroyView: " + getClass().getName());
        // Pending swipe-unlock callbacks are removed, so none can run after the view is gone; the
        // handler stays for a view made again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (videoViewPage != null) {
            // Stops the page and leaves the lifecycle now: PlayActivity calls this by hand before a
            // reload, and the replaced page's later pause would mark the screen paused ("status" 2).
            videoViewPage.onDestroy();
            videoViewPage = null;
        }
        if (factory != null) {
            factory.clearHolder();
            factory = null;
        }
        // Both are set again by onViewCreated if the view is made again.
        mContext = null;
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Kept while attached: a view made again (onAttach does not run again) needs them.
        notifyCallback = null;
        videoModel = null;
        videoConfig = null;
    }
}
