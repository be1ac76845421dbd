/*
 * Runs a paged feed of short-drama episodes and handles every action taken on its cards. initView
 * wires the pager, its holder factory and the load-more callback, and initData fetches the first
 * page. Each response is parsed into VideoInfo items and appended, and the page counter moves on
 * after each append. Like and follow taps post to the server; on success they flip the flag and
 * count on the holder's model, redraw the card and copy the new state into the stored model of the
 * matching feed items. Sticky bus events update those stored models too, and an episode's end or
 * the see-all button opens the full player through the shared videoConfig.
 */
package com.calvevia.play.ui.playvideo.playlist.txvideo;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoEpisode;
import com.calvevia.play.R;
import com.calvevia.play.bean.RecommendDataModel;
import com.calvevia.play.bean.event.EventFollow;
import com.calvevia.play.bean.event.EventFollowList;
import com.calvevia.play.config.Constants;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.ui.dialog.FollowDialog;
import com.calvevia.play.ui.playvideo.playertx.TxxVideoViewHolder;
import com.calvevia.play.ui.playvideo.playlist.VideoListBaseFragment;
import com.calvevia.play.ui.playvideo.playview.PlayManager;
import com.calvevia.play.ui.playvideo.playview.VideoInfo;
import com.calvevia.play.ui.playvideo.playview.VideoListViewPage;
import com.calvevia.play.ui.playvideo.playview.VideoViewHolder;
import com.calvevia.play.ui.playvideo.playview.VideoViewPage;
import com.calvevia.play.utils.PreferenceUtils;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Acts as the VideoEventListener for each card, because the factory below hands this fragment to
 * every holder it creates.
 */
public class TxVideoListFragment extends VideoListBaseFragment implements VideoEventListener {

    public static final String TAG = "RecomedViewPage";
    private VideoListViewPage videoViewPage;
    private VideoViewHolderFactory factory;
    /**
     * Zero-based index of the next page to request; it moves on only after a successful append.
     */
    private int page = 0;
    /**
     * When true, a successful load replaces all items and resets page to 0 instead of appending;
     * the load-more callback sets it to false.
     */
    private boolean isRefresh = false;
    /**
     * Reused for every jump to the full player; each jump overwrites its fields, except that
     * onSeekAllClick leaves it unchanged for a non-video item, so the previous values are passed
     * again.
     */
    private VideoConfig videoConfig = new VideoConfig();
    private int currentItem;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is later used by the holder factory's FrameLayout, toasts, the follow dialog
        // and sharing.
        mContext = getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Timber.d(Thread.currentThread().getId() + " onHiddenChanged: " + hidden);

    }

    /**
     * A feed not shown (another tab or page is) does not play and opens no player; shown again,
     * it plays.
     */
    @Override
    public void setShow(boolean show) {
        super.setShow(show);
        if (videoViewPage != null) {
            videoViewPage.setShow(show);
        }
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        videoViewPage = rootView.findViewById(R.id.videoViewPage);
        // Carries the fragment's visibility at this moment over to the pager; setShow keeps the
        // two in step afterwards.
        videoViewPage.setShow(isShow);
        videoViewPage.setLifeCycle(getLifecycle());

        factory = new VideoViewHolderFactory();
        // Every page the pager builds comes from this factory, so every card reports its taps and
        // player events to this fragment.
        videoViewPage.setViewHolderFactory(factory);


        videoViewPage.setLoadUrlListener(index -> Timber.d("setLoadUrlListener:  " + index));

        videoViewPage.setLoadMoreEnabled(true);
        videoViewPage.setPreloadLoadIndex(0);


        // Each load-more asks for the page number left by the previous successful append.
        videoViewPage.setLoadMoreListener(new VideoViewPage.LoadMoreListener() {
            @Override
            public void onLoadMore(int loadIndex) {
                isRefresh = false;
                loadData();
            }
        });

    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Requests the page held in page. On success it parses a JSON array of RecommendDataModel,
     * converts it to VideoInfo items and either replaces or appends them. All three outcomes call
     * onLoadFish so the pager can end its loading state, and a failure leaves page unchanged, so
     * the next load-more asks for the same page again.
     */
    private void loadData() {
        OkHttpManager.getInstance().doGet(HttpApi.RECOMMEND_INDEX, 30001, "type=0&page=" + page, getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                List<RecommendDataModel> list = JSON.parseArray(result, RecommendDataModel.class);
                List<VideoInfo> videoList = VideoInfo.getVideoList(list);
                // Copied into a list typed with the pager's item type.
                List<AdapterItem> dataList = new ArrayList<>(videoList);
                if (isRefresh) {
                    page = 0;
                    videoViewPage.setItems(dataList, false);
                } else {
                    videoViewPage.appendItems(dataList);
                    // Example: once page 0 is appended, page becomes 1, so the next load-more
                    // sends page=1.
                    page++;
                }
                videoViewPage.onLoadFish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Timber.d("onFail: " + errorMsg);
                videoViewPage.onLoadFish();
            }

            @Override
            public void onError(int id, String error) {
                Timber.d("onError: " + error);
                videoViewPage.onLoadFish();
            }
        });

    }


    /**
     * 喜欢
     */
    @Override
    public void onLikeClick(TxVideoViewHolder viewHolder, int position) {
        // Picks unlike or like from the episode's current is_like and sends the series id with the
        // episode sequence. Local state changes only after the server succeeds, so a failed
        // request leaves the card as it was.
        RecommendDataModel dataModel = viewHolder.getDataModel();
        VideoEpisode videoEpisode = dataModel.getVideo_episode();
        FormBody formBody = new FormBody.Builder()
                .add("id", "" + dataModel.getId())
                .add("sequence", "" + videoEpisode.getSequence())
                .build();
        String URL = HttpApi.THEATER_LIKE;
        int requestId = 30005;
        // is_like 1 means the episode is already liked, so the tap removes the like; any other
        // value adds one.
        if (videoEpisode.getIs_like() == 1) {
            URL = HttpApi.THEATER_UNLIKE;
            requestId = 30004;
        }
        OkHttpManager.getInstance()
                .doPost(URL, requestId, formBody, getActivity(), new ResponseCallBack() {
                    @Override
                    public void onSucceed(String result, int id) {
                        // Example: is_like 1 with 12 likes becomes is_like 0 with 11; is_like 0
                        // with 12 likes becomes 1 with 13.
                        int like = videoEpisode.getIs_like();
                        int likeNum = videoEpisode.getLikes();
                        if (like == 1) {
                            videoEpisode.setIs_like(0);
                            videoEpisode.setLikes(likeNum - 1);

                        } else {
                            videoEpisode.setIs_like(1);
                            videoEpisode.setLikes(likeNum + 1);
                        }
                        viewHolder.upDataToUI();


                        // Copies the new like flag into the stored model of every feed item with
                        // the same series id, so a card bound again from the list shows it.
                        List<AdapterItem> dataList = videoViewPage.getItems();
                        for (int i = 0; i < dataList.size(); i++) {
                            AdapterItem adapterItem = dataList.get(i);
                            // Only type 1 items are cast to VideoInfo; ids are compared as text,
                            // so the numeric id is turned into a string first.
                            if (adapterItem.itemType() == 1) {
                                VideoInfo item = (VideoInfo) adapterItem;
                                if (item.id.equals("" + dataModel.getId())) {
                                    Timber.d("onMessageEventlike: %s  ,%s", item.id, item.title);
                                    RecommendDataModel model = item.getExtra("TYPE_DATA_VIDEO", RecommendDataModel.class);
                                    model.getVideo_episode().setIs_like(videoEpisode.getIs_like());
                                    item.putExtra("TYPE_DATA_VIDEO", model);
                                }

                            }
                        }


                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Timber.d("onFail: " + errorMsg);
                    }

                    @Override
                    public void onError(int id, String error) {
                        Timber.d("onError: " + error);
                    }
                });
    }

    /**
     * 追剧
     */
    @Override
    public void onFollowClick(TxVideoViewHolder viewHolder, int position) {
        // Following is sent at once with the field id, while unfollowing uses the field id[0] and
        // is sent only once the user agrees in FollowDialog. Both requests share one callback,
        // which flips is_follow and fake_follows on success and mirrors them into the matching
        // feed items.
        RecommendDataModel dataModel = viewHolder.getDataModel();
        ResponseCallBack callBack = new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                // The flag is read when the reply arrives and still holds the state from before
                // the tap. Example: is_follow 1 with fake_follows 40 becomes 0 with 39 and shows
                // the unfollow toast.
                if (dataModel.getIs_follow() == 1) {
                    dataModel.setIs_follow(0);
                    int fake_follow = dataModel.getFake_follows() - 1;
                    dataModel.setFake_follows(fake_follow);
                    ToastUtil.showToast(mContext, "已取消追剧");
                    // An unfollow also sets both follow-operation preference flags to 1; a follow
                    // leaves them as they are.
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATE, 1);
                    PreferenceUtils.setPrefInt(getActivity(), Constants.FOLLOWOPERATEZJ, 1);
                } else {
                    dataModel.setIs_follow(1);
                    int fake_follow = dataModel.getFake_follows() + 1;
                    dataModel.setFake_follows(fake_follow);
                    ToastUtil.showToast(mContext, "追剧成功");
                }
                viewHolder.upDataToUI();


                // Mirrors both fields into every matching item so the change survives a rebind.
                List<AdapterItem> dataList = videoViewPage.getItems();
                for (int i = 0; i < dataList.size(); i++) {
                    AdapterItem item = dataList.get(i);
                    if (item.itemType() == 1) {
                        VideoInfo videoInfo = (VideoInfo) item;
                        if (videoInfo.id.equals("" + dataModel.getId())) {
                            Timber.d("onMessageEvent: %s  ,%s", videoInfo.id, videoInfo.title);
                            RecommendDataModel model = videoInfo.getExtra("TYPE_DATA_VIDEO", RecommendDataModel.class);
                            model.setIs_follow(dataModel.getIs_follow());
                            model.setFake_follows(dataModel.getFake_follows());
                            videoInfo.putExtra("TYPE_DATA_VIDEO", model);
                        }

                    }
                }

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onError(int id, String error) {
                ToastUtil.showToast(mContext, error);
            }
        };

        FormBody.Builder builder = new FormBody.Builder();
        // is_follow 0 means the series is not followed yet.
        if (dataModel.getIs_follow() == 0) {
            builder.add("id", "" + dataModel.getId());
            FormBody formBody = builder.build();
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_FOLLOW, 30006, formBody, getActivity(), callBack);
        } else {
            builder.add("id[0]", "" + dataModel.getId());
            FormBody formBody = builder.build();

            // Unfollow waits for confirmation: agree sends the request and closes the dialog,
            // cancel only closes it.
            FollowDialog followDialog = new FollowDialog(mContext);
            FollowDialog.NormalDialogListener dialogListener = new FollowDialog.NormalDialogListener() {
                @Override
                public void agree() {
                    OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNFOLLOW, 30007, formBody, getActivity(), callBack);
                    followDialog.dismiss();
                }

                @Override
                public void cancel() {
                    followDialog.dismiss();
                }
            };
            followDialog.setAgreeListener(dialogListener);
        }

    }

    /**
     * Shares by the series id from the holder's model.
     */
    @Override
    public void onShareClick(TxVideoViewHolder viewHolder, int position) {
        RecommendDataModel dataModel = viewHolder.getDataModel();
        SystemTools.videoShare(mContext, dataModel.getId());
    }

    /**
     * 查看完整短剧
     */
    @Override
    public void onSeekAllClick(TxVideoViewHolder viewHolder, int position) {
        // Reads the item at the tapped position from the pager, not from the holder, and opens the
        // full player at that item's episode and current playback time; for example, episode 5 at
        // 42 seconds reopens at episode 5 at 42 seconds.
        AdapterItem mainItem = videoViewPage.getItem(position);
        if (mainItem.itemType() == 1) {
            VideoInfo videoInfo = (VideoInfo) mainItem;
            // The id is held as text on VideoInfo; text that is not a number makes parseInt throw
            // NumberFormatException.
            videoConfig.setId(Integer.parseInt(videoInfo.id));
            videoConfig.setCurrentSequence(videoInfo.sequence);
            videoConfig.setCurrentTime(videoInfo.currentPlaybackTime);
            videoConfig.setChecked(true);
        }
        SystemTools.jumpPlayerVideo(getActivity(), videoConfig);
    }


    @Override
    public void onProgress(VideoInfo info, boolean isFinished) {
        // When an episode of the shown feed finishes, the full player opens at the start of the
        // next one. For example, the end of sequence 3 opens sequence 4.
        if (isFinished && isShow) {
            videoConfig.setId(Integer.parseInt(info.id));
            videoConfig.setCurrentSequence(info.sequence + 1);
            videoConfig.setCurrentTime(0);
            videoConfig.setChecked(true);
            SystemTools.jumpPlayerVideo(getActivity(), videoConfig);
        }
    }

    /**
     * Asks the server for a fresh address for the item's current URL, sending the model's source
     * along. A reply containing "http" replaces videoUrl, records the time in videoUrlTime and
     * triggers a partial rebind with the upDateUrl payload, which makes the holder rebind its
     * player; any other reply, or a failure, is only logged.
     */
    @Override
    public void updateUrl(TxVideoViewHolder viewHolder, VideoInfo videoInfo) {
        RecommendDataModel dataModel = videoInfo.getExtra("TYPE_DATA_VIDEO", RecommendDataModel.class);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("source", dataModel.getSource());
        builder.add("url", videoInfo.videoUrl);
        FormBody formBody = builder.build();
        OkHttpManager.getInstance().doPost(HttpApi.GET_UPDATE_URL, 31003, formBody, getActivity(), new ResponseCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                if (result.contains("http")) {
                    videoInfo.videoUrl = result;
                    videoInfo.videoUrlTime = System.currentTimeMillis() ;
                    // The holder's adapter position is read when the reply arrives, not when the
                    // request was sent.
                    videoViewPage.notifyItemChanged(viewHolder.getAdapterPosition(), "upDateUrl");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Timber.d("onFail: " + errorMsg);
            }

            @Override
            public void onError(int id, String error) {
                Timber.d("onError: " + error);
            }
        });
    }


    /**
     * Delivered sticky on the main thread; one follow change is applied as type 1, the follow
     * branch of updateViewHolder.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventFollow event) {
        updateViewHolder(event, 1);

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageListEvent(EventFollowList followList) {
        // The id field is a comma-separated list: "3,8" updates 3 and 8, each with isFollow false,
        // so type 2 clears their likes and any other type unfollows them.
        String[] idsString = followList.id.split(",");
        if (idsString != null && idsString.length > 0) {
            for (int i = 0; i < idsString.length; i++) {
                // A part that is not a number makes parseInt throw, and later ids in the list are
                // then not applied.
                EventFollow event = new EventFollow(Integer.parseInt(idsString[i]), false);
                updateViewHolder(event, followList.type);
            }
        }

    }

    /**
     * 更新
     */
    private void updateViewHolder(EventFollow event, int type) {
        // Changes the stored model of every video item whose id matches: type 2 clears is_like,
        // any other type sets is_follow from isFollow and moves fake_follows by one. Example: an
        // unfollow of id 8 with fake_follows 40 stores 0 and 39. After each video item it redraws
        // the pager's current holder if that holder is bound to the id.
        int id = event.id;
        List<AdapterItem> dataList = videoViewPage.getItems();
        for (int i = 0; i < dataList.size(); i++) {
            AdapterItem item = dataList.get(i);
            if (item.itemType() == 1) {
                VideoInfo videoInfo = (VideoInfo) item;
                if (videoInfo.id.equals("" + id)) {
                    Timber.d("onMessageEvent: %s  ,%s", videoInfo.id, videoInfo.title);
                    RecommendDataModel model = videoInfo.getExtra("TYPE_DATA_VIDEO", RecommendDataModel.class);
                    if (type == 2) {
                        model.getVideo_episode().setIs_like(0);
                    } else {
                        if (event.isFollow) {
                            model.setIs_follow(1);
                            model.setFake_follows(model.getFake_follows() + 1);
                        } else {
                            model.setIs_follow(0);
                            model.setFake_follows(model.getFake_follows() - 1);
                        }
                    }
                    videoInfo.putExtra("TYPE_DATA_VIDEO", model);

                }

                // The cast holds because the factory builds only TxVideoViewHolder pages.
                TxVideoViewHolder viewHolder = (TxVideoViewHolder) videoViewPage.getCurrentViewHolder();
                if (viewHolder != null && viewHolder.getBindingItem().getId() == id) {
                    viewHolder.upDataToUI();
                }
            }

        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        Timber.d("onPause: ");
        super.onPause();
    }

    @Override
    public void onResume() {
        Timber.d("onResume: ");
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.viewpage_video_list;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pager and factory after onDestroyView has already unregistered from the bus
        // and released the players.
        if (videoViewPage != null) {
            videoViewPage = null;
        }
        if (factory != null) {
            factory = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes keeps bus events from reaching the pager after that
        // point; the players held by PlayManager are released too.
        EventBus.getDefault().unregister(this);
        PlayManager.getInstance().releaseAll();
        super.onDestroyView();
    }


    /**
     * Builds each page, whatever its viewType, as a TxVideoViewHolder in a new FrameLayout and
     * points its callbacks at this fragment.
     */
    public class VideoViewHolderFactory implements ViewHolder.Factory<VideoViewHolder> {
        SparseArray<TxxVideoViewHolder> arrayHolder = new SparseArray<>();

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TxVideoViewHolder tempViewHolder = new TxVideoViewHolder(new FrameLayout(mContext));
            tempViewHolder.setListeners(TxVideoListFragment.this);
            return tempViewHolder;
        }

    }

}
