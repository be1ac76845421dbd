package com.calvevia.play.ui.playvideo.playlist.hsvideo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvevia.play.R;
import com.calvevia.play.databinding.ViewpageVideoListHsBinding;
import com.calvevia.play.sdk.HSVideoSDK;
import com.calvevia.play.ui.playvideo.playlist.txvideo.TxVideoListFragment;
import com.calvevia.play.ui.playvideo.playview.VideoListViewPage;

/**
 * The theater feed when video.hs_is_show is 1: the Volcengine short-video scene of
 * viewpage_video_list_hs holds the feed's pager, and loading, playing and the like, follow,
 * share and full-drama actions are the recommendation feed's own.
 */
public class HsVideoListFragment extends TxVideoListFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.viewpage_video_list_hs;
    }

    @Override
    protected void initView() {
        // The main screen that shows this feed does not start the Volcengine SDK itself.
        HSVideoSDK.init(mContext.getApplicationContext());
        ViewpageVideoListHsBinding binding = ViewpageVideoListHsBinding.bind(rootView);
        // A new view gets a new pager; the feed looks it up by this id.
        VideoListViewPage pager = new VideoListViewPage(mContext);
        pager.setId(R.id.videoViewPage);
        binding.shortVideoSceneView.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.initView();
    }
}
