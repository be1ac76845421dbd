/*
 * Base class for one page of the video pager, driving a TxVideoView that a subclass supplies. The
 * pager sends integer codes to executeAction: 0, 1, 2 and 9 map to play, stop, pause and resume,
 * and 4 and 5 go to the page-peek and page-invisible handlers. The holder also stops playback
 * itself when its view is detached or recycled. Pause, resume and play share the "status"
 * preference: pausing writes 2, resuming writes 1, and a play that starts while 2 is stored pauses
 * again at once. The host attaches its TXCloudVideoView to a page through bindVideoView.
 */
package com.calvevia.play.ui.playvideo.playview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.utils.PreferenceUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.MultiTypeAdapter;
import com.zh.base.videopager.ViewHolder;

import java.util.List;

import timber.log.Timber;

public abstract class VideoViewHolder extends ViewHolder {

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        // The pager finds a page's holder by reading this tag from the item view, so every page
        // view must carry its holder here.
        itemView.setTag(this);
        Timber.d("VideoViewHolder create");
    }

    @Override
    public abstract void bind(@NonNull List<AdapterItem> items, int position);

    @Override
    public abstract AdapterItem getBindingItem();

    /**
     * Adds the shared player view into this page's TxVideoView; the pager calls this on page
     * selection before it sends the play action.
     */
    public void bindVideoView(TXCloudVideoView videoView) {
        Timber.d("VideoViewHolder bindVideoView");
        videoView().addVideoView(videoView);
    }

    @Override
    public void onViewAttachedToWindow() {
        Timber.d("VideoViewHolder onViewAttachedToWindow "+getBindingAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow() {
        Timber.d("VideoViewHolder onViewDetachedFromWindow "+getBindingAdapterPosition());
        // A page scrolled out of the window stops playing, so only the visible page keeps a
        // running player.
        actionStop();
    }

    @Override
    public void onViewRecycled() {
        Timber.d("VideoViewHolder onViewRecycled "+getBindingAdapterPosition());
        actionStop();
    }

    @Override
    public void executeAction(int action, Object... actionParams) {//暂停、播放
        Timber.d("VideoViewHolder executeAction"+action);
        // With no video view every action is dropped; codes outside the listed ones, such as 3,
        // also fall through with no effect.
        if (videoView() == null) return;
        switch (action) {
            case 0://播放
                actionPlay();
                break;
            case 1://停止
                actionStop();
                break;
            case 2://暂停
                actionPause();
                break;
            case 4:
                actionOnPagePeekStart(actionParams);
                break;
            case 5:
                actionOnPageInvisible(actionParams);
                break;
            case 9://继续播放
                actionResume();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        Timber.d(" onBackPressed");
        videoView();
        return false;
    }

    /**
     * Returns null when the adapter is not a MultiTypeAdapter or the position is outside 0 to item
     * count minus one.
     */
    private AdapterItem getAdapterItem(int position) {
        Timber.d("VideoViewHolder getAdapterItem");
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter instanceof MultiTypeAdapter && position >= 0 && position < adapter.getItemCount()) {
            return ((MultiTypeAdapter) adapter).getItem(position);
        }
        return null;
    }

    @Override
    public boolean isPaused() {
        Timber.d("isPaused "+getBindingAdapterPosition());
        boolean playing = videoView().isPlaying();
        Timber.d("VideoViewHolder isPaused "+!playing);
        // Paused here means not playing, so a stopped or not yet started player also counts as
        // paused.
        return !playing;
    }


    private void actionOnPagePeekStart(Object... actionParams) {
        Timber.d("actionOnPagePeekStart "+getBindingAdapterPosition());
        TxVideoView tiktokView = videoView();
    }

    private void actionOnPageInvisible(Object... actionParams) {
        Timber.d("actionOnPageInvisible "+getBindingAdapterPosition());
        final TxVideoView tiktokView = videoView();
    }

    private void actionPlay(){
        TxVideoView txVideoView = videoView();
        if (txVideoView == null) return;
        txVideoView.startPlayback();
        // Playback starts first, then a stored status of 2 (left by the last pause) pauses it
        // again, so a page selected while the user had paused stays paused.
        int status = PreferenceUtils.getPrefInt(videoView().getContext(),  "status", 0);
        Timber.d("actionPlay "+getBindingAdapterPosition()+"==="+"status"+status);
        if(status==2){//判断是否是2
            txVideoView.pausePlayback();
        }

    }

    private void actionResume(){//继续播放
        final TxVideoView tiktokView = videoView();
        if (tiktokView == null) return;
        int status = PreferenceUtils.getPrefInt(videoView().getContext(),  "status", 0);
        // When the last action was a pause, the player is started again before being resumed;
        // status is then set to 1 so later plays are not paused again.
        if(status==2){//判断是否是2
            tiktokView.startPlayback();
        }
        PreferenceUtils.setPrefInt(videoView().getContext(),  "status", 1);
        Timber.d("actionPesume "+getBindingAdapterPosition());
        tiktokView.resumePlayback();
    }

    private void actionPause() {//暂停播放
        // Written before the null checks, so status becomes 2 even when there is no player to
        // pause.
        PreferenceUtils.setPrefInt(videoView().getContext(),  "status", 2);
        final TxVideoView tiktokView = videoView();
        if (tiktokView == null) return;
        if (tiktokView.player() == null) return;
        Timber.d("actionPause "+getBindingAdapterPosition());
        tiktokView.pausePlayback();
    }

    private void actionStop() {//停止
        final TxVideoView tiktokView = videoView();
        if (tiktokView == null) return;
        Timber.d("actionStop "+getBindingAdapterPosition());
        tiktokView.stopPlayback();
    }

    public abstract TxVideoView videoView();


    public interface Factory {
        VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }
}
