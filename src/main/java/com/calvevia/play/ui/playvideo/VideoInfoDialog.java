/*
 * Bottom sheet with an episode tab and a detail tab for one VideoModel. Every setter stores its
 * value and calls refresh(). refresh() does nothing until both the model and the views exist, so
 * setters may run before or after onCreateView, which ends with its own refresh(). The block tabs
 * and the episode list follow each other: tapping a tab scrolls to the block's first episode, and
 * scrolling the list moves the highlighted tab. Follow and unfollow requests use this fragment as
 * their callback and are told apart by request codes 30006 and 30007.
 */
package com.calvevia.play.ui.playvideo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.activity.EpisodeInfoActivity;
import com.calvevia.play.ui.adapter.EpisodeAdapter;
import com.calvevia.play.ui.adapter.EpisodeSelectAdapter;
import com.calvevia.play.ui.dialog.FollowDialog;
import com.calvevia.play.utils.ToastUtil;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoEpisode;
import com.example.api_common.mode.VideoModel;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import okhttp3.FormBody;

/**
 * 播放页底部面板：type 0 选集（30 集一段的页签加分集列表），type 1 简介（简介、追剧、查看详情）。
 * 选集回调 ("sequence", 剧集)；追剧状态由面板提交，成功后回调 ("follow", null) 让播放页刷新。
 */
public class VideoInfoDialog extends BottomSheetDialogFragment implements ResponseCallBack {
    private VideoModel videoModel;
    /**
     * 0 shows the episode layout and 1 the detail layout. Any other value hides both.
     */
    private int type = 0;
    /**
     * The highlighted row, the selected tab, the initial scroll and the sequence sent to the
     * detail page all come from this value.
     */
    private int lastPosition = 0;
    private OnEpisodeClickListener onEpisodeClickListener;

    /**
     * Also serves as the "views exist" flag. It is cleared in onDestroyView.
     */
    private View rootView;
    private ImageView coverImage;
    private TextView titleText, infoText, tagsText, episodeTab, detailTab, descText, followBtn;
    private View episodeLayout, detailLayout;
    private RecyclerView episodeRecyview;
    private EpisodeSelectAdapter selectAdapter;
    private EpisodeAdapter episodeAdapter;

    public static VideoInfoDialog newInstance() {
        return new VideoInfoDialog();
    }

    public void setData(VideoModel videoModel) {
        this.videoModel = videoModel;
        refresh();
    }

    public void showType(int type) {
        this.type = type;
        refresh();
    }

    /**
     * 0-based index of the episode now playing.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        refresh();
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener onEpisodeClickListener) {
        this.onEpisodeClickListener = onEpisodeClickListener;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_video_info, container, false);
        coverImage = rootView.findViewById(R.id.coverImage);
        titleText = rootView.findViewById(R.id.titleText);
        infoText = rootView.findViewById(R.id.infoText);
        tagsText = rootView.findViewById(R.id.tagsText);
        episodeTab = rootView.findViewById(R.id.episodeTab);
        detailTab = rootView.findViewById(R.id.detailTab);
        episodeLayout = rootView.findViewById(R.id.episodeLayout);
        detailLayout = rootView.findViewById(R.id.detailLayout);
        descText = rootView.findViewById(R.id.descText);
        followBtn = rootView.findViewById(R.id.followBtn);
        episodeRecyview = rootView.findViewById(R.id.episodeRecyview);
        RecyclerView selectRecyview = rootView.findViewById(R.id.selectRecyview);

        selectAdapter = new EpisodeSelectAdapter();
        selectRecyview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        selectRecyview.setAdapter(selectAdapter);
        // Example: tapping tab 2 scrolls episode 60 to the top.
        selectAdapter.setOnTextSelectListener((index, results) ->
                ((LinearLayoutManager) episodeRecyview.getLayoutManager()).scrollToPositionWithOffset(index * EpisodeSelectAdapter.BLOCK, 0));

        episodeAdapter = new EpisodeAdapter(getContext());
        episodeRecyview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        episodeRecyview.setAdapter(episodeAdapter);
        episodeAdapter.setOnVideoClickListener((view, episode, position) -> {
            if (onEpisodeClickListener != null) {
                onEpisodeClickListener.onClick(view, position, "sequence", episode);
            }
        });
        episodeRecyview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Example: a first visible item of 45 selects tab 1. On an empty list the result
                // is -1, and -1 / 30 is 0. With no tabs, that index is out of range and ignored.
                selectAdapter.setSelectPosition(first / EpisodeSelectAdapter.BLOCK);
            }
        });

        episodeTab.setOnClickListener(v -> showType(0));
        detailTab.setOnClickListener(v -> showType(1));
        rootView.findViewById(R.id.closeBtn).setOnClickListener(v -> dismiss());
        followBtn.setOnClickListener(v -> changeFollow());
        rootView.findViewById(R.id.detailBtn).setOnClickListener(v -> openDetails());
        refresh();
        return rootView;
    }

    private void refresh() {
        if (rootView == null || videoModel == null) {
            return;
        }
        GlideUtils.loadImage(requireContext(), videoModel.getCover(), coverImage, 4);
        titleText.setText(videoModel.getTitle());
        // A null episode list counts as 0 episodes.
        int total = videoModel.getVideo_episode() == null ? 0 : videoModel.getVideo_episode().size();
        // The separator is added only when there is text after it.
        String saleText = TextUtils.isEmpty(videoModel.getSale_type_show()) ? "" : " · " + videoModel.getSale_type_show();
        infoText.setText("共" + total + "集" + saleText);
        tagsText.setText(videoModel.getTags() == null ? "" : TextUtils.join("  ", videoModel.getTags()));

        episodeTab.setTextColor(type == 0 ? Color.parseColor("#FB6909") : Color.parseColor("#666666"));
        detailTab.setTextColor(type == 1 ? Color.parseColor("#FB6909") : Color.parseColor("#666666"));
        episodeLayout.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        detailLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        // This must come before setSelectPosition, which ignores indexes at or beyond the current
        // tab count.
        selectAdapter.setData(total);
        // Example: lastPosition 65 selects tab 2 (61-90).
        selectAdapter.setSelectPosition(lastPosition / EpisodeSelectAdapter.BLOCK);
        episodeAdapter.setData(videoModel.getVideo_episode());
        episodeAdapter.setCheckedPosition(lastPosition);
        // Out-of-range positions, including any position when the list is empty, skip the scroll.
        if (lastPosition >= 0 && lastPosition < total) {
            ((LinearLayoutManager) episodeRecyview.getLayoutManager()).scrollToPositionWithOffset(lastPosition, 0);
        }

        descText.setText(TextUtils.isEmpty(videoModel.getDescription()) ? "" : videoModel.getDescription());
        updateFollowBtn();
    }

    private void updateFollowBtn() {
        // 1 shows the "followed" style; any other value shows the follow style.
        if (videoModel.getIs_follow() == 1) {
            followBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_radius_gray_shape));
            followBtn.setText("已追");
            followBtn.setTextColor(Color.parseColor("#999999"));
        } else {
            followBtn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.view_radius_orange13_shape));
            followBtn.setText("追剧");
            followBtn.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Follow goes straight out; unfollow is confirmed first. Same fields as the players send.
     */
    private void changeFollow() {
        if (videoModel == null) {
            return;
        }
        if (videoModel.getIs_follow() == 0) {
            // Follow sends the id as "id"; unfollow sends it as "id[0]".
            FormBody body = new FormBody.Builder().add("id", videoModel.getId() + "").build();
            OkHttpManager.getInstance().doPost(HttpApi.THEATER_FOLLOW, 30006, body, requireActivity(), this);
        } else {
            // The unfollow body is built now but posted only once the dialog is confirmed.
            FormBody body = new FormBody.Builder().add("id[0]", videoModel.getId() + "").build();
            FollowDialog followDialog = new FollowDialog(requireActivity());
            followDialog.setAgreeListener(new FollowDialog.NormalDialogListener() {
                @Override
                public void agree() {
                    OkHttpManager.getInstance().doPost(HttpApi.THEATER_UNFOLLOW, 30007, body, requireActivity(), VideoInfoDialog.this);
                    // NormalDailog also dismisses after agree() returns, and that second call does
                    // nothing.
                    followDialog.dismiss();
                }

                @Override
                public void cancel() {
                    followDialog.dismiss();
                }
            });
        }
    }

    /**
     * Opens the drama's detail page at the episode now playing.
     */
    private void openDetails() {
        if (videoModel == null) {
            return;
        }
        VideoConfig config = new VideoConfig();
        config.setId(videoModel.getId());
        config.setTitle(videoModel.getTitle());
        config.setCoverUrl(videoModel.getCover());
        // Converts the zero-based position to a one-based sequence: 0 becomes 1.
        config.setCurrentSequence(lastPosition + 1);
        Intent intent = new Intent(requireActivity(), EpisodeInfoActivity.class);
        intent.putExtra("info", config);
        startActivity(intent);
        dismiss();
    }

    @Override
    public void onSucceed(String data, int requestCode) {
        if (videoModel == null) {
            return;
        }
        // Updates the local model without fetching it again. Code 30006 means followed; any other
        // code means not followed.
        videoModel.setIs_follow(requestCode == 30006 ? 1 : 0);
        // The response may arrive after the panel's views are gone. The model is still updated,
        // but the button is not.
        if (rootView != null) {
            updateFollowBtn();
        }
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), requestCode == 30006 ? "追剧成功" : "取消追剧成功");
        }
        if (onEpisodeClickListener != null) {
            // Position 0 and a null episode tell the listener this is a follow change, not an
            // episode pick.
            onEpisodeClickListener.onClick(followBtn, 0, "follow", null);
        }
    }

    @Override
    public void onFail(int requestCode, String msg) {
        if (getContext() != null) {
            ToastUtil.showToast(getContext(), msg);
        }
    }

    @Override
    public void onError(int requestCode, String msg) {
        // Network and parse errors are shown the same way as server refusals.
        onFail(requestCode, msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later setters and responses then skip all view updates.
        rootView = null;
    }

    public interface OnEpisodeClickListener {
        void onClick(View v, int p, String data, VideoEpisode episodeData);
    }
}
