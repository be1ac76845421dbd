/*
 * Drama detail screen: it loads a show's details and a recommendation list by id, shows cover,
 * title, tags, description and follow state, and lists its episodes. The "info" VideoConfig extra
 * starts initData, whose two GET requests come back through onSucceed under request codes 30002
 * and 30008. The episode list is split into tabs of 30: scrolling the bottom list moves the
 * selected tab, and tapping a tab scrolls the list. The follow button flips videoModel's flag and
 * posts follow or unfollow, and the 30006/30007 replies restyle the button. Tapping an episode or
 * a recommendation opens the player and closes this screen.
 */
package com.calvevia.play.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoEpisode;
import com.example.api_common.mode.VideoModel;
import com.calvevia.play.R;
import com.calvevia.play.adapter.ThearVideoMoreAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.itemdecoration.DividerItemDecoration;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.adapter.EpisodeAdapter;
import com.calvevia.play.ui.adapter.EpisodeSelectAdapter;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class EpisodeInfoActivity extends BaseActivity implements ResponseCallBack, OnRefreshLoadMoreListener {
    /**
     * Set in initCreate, before initView runs, and used as the context for adapters, image
     * loading, toasts and navigation.
     */
    private Activity mContext;
    public static final String TAG = "EpisodeInfoActivity";
    private NestedScrollView consecutiveScrollerLayout;
    public TextView tv_follow_f;
    private RecyclerView recyclerView_d;
    public ImageView iv_cover_d,iv_backGroup;
    public TextView tv_title_d, tv_type_d, tv_episode_info, tv_free_d;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private Boolean isRefresh = true;

    /**
     * 顶部分集选择
     */
    public RecyclerView episodeNumTop;
    public TextView tv_title_top;
    private EpisodeSelectAdapter episodeTopAdapter;
    /**
     * 底部分集列表
     */
    private RecyclerView episodeNumBottom;
    public LinearLayout layout_title;
    public ImageView iv_title;

    /**
     * Carries the current id and episode sequence into the player; it is replaced on each new
     * intent and changed by episode taps.
     */
    private VideoConfig videoConfig;
    private List<VideoEpisode> videoEpisodeAll =new ArrayList<>();
    View viewChecked = null;
    private EpisodeAdapter episodeBottomAdapter;
    List<PlayletModel> recommendList = new ArrayList<>();
    ThearVideoMoreAdapter recommendAdapter;
    /**
     * Parsed from the 30002 reply; stays null until then, which is why the follow click checks it
     * first.
     */
    private VideoModel videoModel;

    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_episode_info);
        mContext = this;
    }

    @Override
    protected void initView() {

        consecutiveScrollerLayout = findViewById(R.id.consecutiveScrollerLayout);
        episodeBottomAdapter = new EpisodeAdapter(mContext);
        episodeNumBottom = findViewById(R.id.recyclerViewEpisode);
        episodeNumBottom.setAdapter(episodeBottomAdapter);
        // The colour has zero alpha, so the divider only adds spacing and draws nothing visible.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(0, 10, Color.parseColor("#00" + "F5F5F5"));
        episodeNumBottom.addItemDecoration(dividerItemDecoration);


        recyclerView_d = findViewById(R.id.recyclerView_d);
        recommendAdapter = new ThearVideoMoreAdapter(mContext, recommendList, 0);
        recyclerView_d.setAdapter(recommendAdapter);


        episodeNumTop = findViewById(R.id.layout_episode_sum_f);
        episodeTopAdapter = new EpisodeSelectAdapter();
        episodeNumTop.setAdapter(episodeTopAdapter);

        layout_title = findViewById(R.id.layout_title);
        tv_title_top = findViewById(R.id.tv_title_top);
        iv_title = findViewById(R.id.iv_title);
        iv_cover_d = findViewById(R.id.iv_cover_d);
        iv_backGroup = findViewById(R.id.iv_backGroup);
        tv_episode_info = findViewById(R.id.tv_episode_info);
        tv_follow_f = findViewById(R.id.tv_follow_f);
        tv_title_d = findViewById(R.id.tv_title_d);
        tv_type_d = findViewById(R.id.tv_type_d);
        tv_free_d = findViewById(R.id.tv_free_d);
        layout_title.setOnClickListener(v -> {
            onBackPressed();
        });

        consecutiveScrollerLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Timber.d("setOnVerticalScrollChangeListener: " + scrollY);
                // Integer arithmetic gives scrollY*2, so alpha equals scrollY/500; for example,
                // scrollY 250 gives 500 and then an alpha of 0.5, fading the title image in as the
                // page scrolls.
                float dd = scrollY * 1000 / 500;
                float alpha = dd / 1000f;
                Timber.d("alpha: " + alpha);
                iv_title.setAlpha(alpha);
            }
        });
        tv_follow_f.setOnClickListener(v -> {
            // The flag is flipped locally before the request, and the request sends the new value,
            // so 1 means follow and 0 means unfollow.
            if (videoModel == null) return;
            if (videoModel.getIs_follow()== 0) {
                videoModel.setIs_follow(1);
            }
            else {
                videoModel.setIs_follow(0);
            }
            httpIsFollow(videoModel.getIs_follow(), videoModel.getId() + "");


        });

        recommendAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                //跳转到播放界面
                SystemTools.jumpPlayerVideo(mContext, recommendList.get(position));
                finish();

            }
        });


        episodeNumBottom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Each top tab covers 30 episodes, so the first fully visible position 65 selects
                // tab 2; the -1 returned when no item is fully visible gives tab 0 under integer
                // division.
                episodeTopAdapter.setSelectPosition(firstPosition / 30);
            }
        });

        episodeTopAdapter.setOnTextSelectListener((index, results) -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) episodeNumBottom.getLayoutManager();
            // On the last tab, when the final group holds 1 to 7 episodes, the list scrolls to the
            // very last item instead; for example, 95 episodes gives 95 % 30 = 5, so it scrolls to
            // position 94, while 100 episodes gives 10, so it scrolls to 90.
            if (episodeTopAdapter.getItemCount() == index + 1) {
                if (episodeBottomAdapter.getItemCount() % 30 < 8 && episodeBottomAdapter.getItemCount() % 30 != 0) {
                    layoutManager.scrollToPositionWithOffset(episodeBottomAdapter.getItemCount() - 1, 20);
                } else {
                    layoutManager.scrollToPositionWithOffset(index * 30, 20);
                }
            } else {
                layoutManager.scrollToPositionWithOffset(index * 30, 20);
            }
        });

        episodeBottomAdapter.setOnVideoClickListener((view, episode, position) -> {
            // The tapped episode's sequence and its vid replace the config's values before it is
            // handed to the player.
            videoConfig.setCurrentSequence(episode.getSequence());
            videoConfig.setChecked(true);
            videoConfig.setId(episode.getVid());
            SystemTools.jumpPlayerVideo(mContext, videoConfig);
            finish();
        });
        initData(getIntent());


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent on the running activity reloads everything for the new extra.
        initData(intent);

    }

    private void initData(Intent intent) {

        // Both requests are keyed by this id; their replies land in onSucceed.
        videoConfig = (VideoConfig) intent.getExtras().getSerializable("info");
        if (videoConfig != null) {
            Timber.d("videoInfo  id = " + videoConfig.getId());
            //获取详情
            httpGetDetails(videoConfig.getId() + "");
            httpGetRecommendList(videoConfig.getId() + "");
        } else {
            videoConfig = new VideoConfig();
            // Code 1 sends this case to the "该视频已下架" toast and the delayed close in onError.
            onError(1, "视频信息错误");
        }
    }

    private void updatePager(VideoModel videoModel) {
        if (videoModel == null) {
            Timber.d("updatePager: videoModel is Null");
            return;
        } else {
            // The config takes the server's id, so later episode and player navigation use it.
            videoConfig.setId(videoModel.getId());
            Timber.d("videoInfo updatePager : " + videoConfig.getId());
        }
        videoEpisodeAll = videoModel.getVideo_episode();
        episodeBottomAdapter.setData(videoEpisodeAll);
        // Sequences are 1-based and adapter positions 0-based, so sequence 1 checks position 0.
        episodeBottomAdapter.setCheckedPosition(videoConfig.getCurrentSequence() - 1);


        tv_title_top.setText("第" + videoConfig.getCurrentSequence() + "集");
        iv_cover_d.setImageDrawable(null);
        iv_backGroup.setImageDrawable(null);
        GlideUtils.loadImage(mContext, videoModel.getCover(), iv_cover_d, 4);
        GlideUtils.loadImaBlur(mContext, videoModel.getCover(), iv_backGroup, 10, 3);
        tv_title_d.setText(videoModel.getTitle());
        // fastjson writes "null" when there are no tags; that text is shown as an empty string.
        String tags = JSON.toJSONString(videoModel.getTags());

        tv_type_d.setText(tags.equals("null") ? "" : tags);
        tv_episode_info.setText(videoModel.getDescription());
        tv_free_d.setText(videoModel.getSale_type_show());

        // The follow button styling here mirrors the handling of the 30006 and 30007 replies in
        // onSucceed.
        if (videoModel.getIs_follow() == 1) {
            tv_follow_f.setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_radius_gray_shape));
            tv_follow_f.setText("已追");
            tv_follow_f.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_follow_f.setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_radius_orange13_shape));
            tv_follow_f.setText("追剧");
            tv_follow_f.setTextColor(Color.parseColor("#ffffff"));
        }
        int currentIndex = videoConfig.getCurrentSequence();
        episodeTopAdapter.setData(videoEpisodeAll.size());
        // Selects the tab holding the current episode; for example, sequence 31 gives (31-1)/30 =
        // tab 1.
        episodeTopAdapter.setSelectPosition((currentIndex - 1) / 30);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Timber.d("onBackPressed: ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly and consumes the event, so onBackPressed runs only
        // through the title bar click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the image views so the loaded drawables are released with the activity.
        if (iv_cover_d != null) iv_cover_d.setImageDrawable(null);
        if (iv_backGroup != null) iv_backGroup.setImageDrawable(null);
        iv_cover_d.setImageDrawable(null);
        iv_backGroup.setImageDrawable(null);
    }

    @Override
    public void onSucceed(String json, int reqType) {

        Log.d("JSON", reqType + " = " + json);


        // Request codes tie replies to their calls: 30002 details, 30006 follow, 30007 unfollow
        // and 30008 recommendations.
        switch (reqType) {
            case 30002:
                videoModel = JSON.parseObject(json, VideoModel.class);
                updatePager(videoModel);
                break;
            case 30006:
                // Sets the follow flag from the reply code, so the button matches what the server
                // accepted.
                videoModel.setIs_follow(1);
                if (videoModel.getIs_follow() == 1) {
                    tv_follow_f.setBackground(mContext.getResources().getDrawable(R.drawable.view_radius_gray_shape));
                    tv_follow_f.setText("已追");
                    tv_follow_f.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_follow_f.setBackground(mContext.getResources().getDrawable(R.drawable.view_radius_orange13_shape));
                    tv_follow_f.setText("追剧");
                    tv_follow_f.setTextColor(Color.parseColor("#ffffff"));
                }
                ToastUtil.showToast(mContext, "追剧成功");

                break;
            case 30007:
                videoModel.setIs_follow(0);
                if (videoModel.getIs_follow() == 1) {
                    tv_follow_f.setBackground(mContext.getResources().getDrawable(R.drawable.view_radius_gray_shape));
                    tv_follow_f.setText("已追");
                    tv_follow_f.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_follow_f.setBackground(mContext.getResources().getDrawable(R.drawable.view_radius_orange13_shape));
                    tv_follow_f.setText("追剧");
                    tv_follow_f.setTextColor(Color.parseColor("#ffffff"));
                }
                ToastUtil.showToast(mContext, "取消追剧成功");

                break;
            case 30008:       //详情底部列表信息
                // Replaces the list object rather than filling it, which is why the click handler
                // reads the field.
                recommendList = JSON.parseArray(json, PlayletModel.class);
                recommendAdapter.setData(recommendList, "");
                break;


        }


    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isRefresh = false;
        // Load-more ends at once; this screen loads no further pages.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
    }

    @Override
    public void onFail(int errorCode, String message) {
        Timber.d(errorCode + " = onFail: " + message);


    }


    @Override
    public void onError(int errorCode, String message) {
        Timber.d(errorCode + " = onError: " + message);
        // Only code 1 closes the screen: a long toast shows, then finish runs 2000 ms later on a
        // Handler.
        if (errorCode == 1) {
            ToastUtil.showLongToast(mContext, "该视频已下架");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }
    }

    private void httpGetDetails(String id) {
        OkHttpManager.getInstance().doGet(HttpApi.THEATER_DETAILS, 30002, "id=" + id, this, this);
    }

    private void httpGetRecommendList(String id) {
        OkHttpManager.getInstance().doGet(HttpApi.DETAIL_RECOMMEND, 30008, "id=" + id, this, this);
    }

    private void httpIsFollow(int isFollow, String drama_id) {

        // A follow sends a single "id" field, while an unfollow sends the id as the indexed field
        // "id[0]".
        if (isFollow == 1) {//追剧
            RequestBody requestBody = new FormBody
                    .Builder()
                    .add("id", drama_id)
                    .build();
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_FOLLOW, 30006, requestBody, this, this);
        } else {//取消追剧:

            RequestBody requestBody = new FormBody
                    .Builder()
                    .add("id[0]", drama_id)
                    .build();
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNFOLLOW, 30007, requestBody, this, this);
        }

    }
}
