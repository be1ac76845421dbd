/*
 * Full-screen vertical video pager: a FrameLayout holding a ViewPager2 whose MultiTypeAdapter
 * builds pages through a factory set from outside. A single TXCloudVideoView is created here and
 * moved into whichever page is selected. On each selection the page-change callback stops the
 * previous page and plays the new one. It also asks the LoadUrlListener for a missing video URL
 * and the LoadMoreListener for more items near the end. Pages are found through the item views
 * laid out by the pager's RecyclerView and the holder stored in their tag. As a lifecycle
 * observer, it resumes, pauses and tears down playback on the host's resume, pause and destroy
 * events.
 */
package com.calvevia.play.ui.playvideo.playview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.playerkit.utils.L;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.playvideo.playlist.txvideo.TxVideoViewHolder;
import com.calvevia.play.utils.PreferenceUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zh.base.videopager.AdapterItem;
import com.zh.base.videopager.MultiTypeAdapter;
import com.zh.base.videopager.OnPageChangeCallbackCompat;
import com.zh.base.videopager.ViewHolder;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class VideoViewPage extends FrameLayout implements LifecycleEventObserver {
    private ViewPager2 mViewPager;
    private MultiTypeAdapter mAdapter;
    private ViewHolder.Factory mViewHolderFactory;
    /**
     * True from a load-more request until onLoadFish, so only one request is outstanding at a
     * time.
     */
    private boolean isLoading = false;
    private boolean isLoadingEnable =true;
    /**
     * How many items before the last one the load-more request fires; see handleLoadMore.
     */
    private int preloadLoadIndex = 3;
    private ViewHolder mCurrentHolder;
    private OnPageChangeCallbackCompat mOnPageChangeCallback;
    private Lifecycle mLifeCycle;
    private LoadMoreListener mLoadMoreListener;
    /**
     * The one player surface shared by all pages; togglePlayback hands it to the selected page.
     */
    private TXCloudVideoView playerView;
    /**
     * Position last handled by togglePlayback; -1 means none, which lets the next call play
     * whatever page is current.
     */
    private int lastPosition=-1;
    /**
     * While false, page selections neither stop nor start any playback.
     */
    private boolean isShow = true;

    public void resetViewPager2() {
        ViewPager2 vp2=viewPager();
        if (vp2 != null){
            // Posted so it runs after the current layout pass; re-setting the same page without
            // animation and then rebinding every item refreshes the pages in place.
            vp2.post(() -> {
                vp2.setCurrentItem(vp2.getCurrentItem(), false);
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    public VideoViewPage(@NonNull Context context) {
        this(context, null);
    }

    public VideoViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VideoViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerView =new TXCloudVideoView(context);
        mViewPager = new ViewPager2(context);
        // One neighbour page on each side stays laid out, which is what lets pause() find the page
        // before the current one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        initViewPage2(mViewPager);
        // Registered before the callback below, so ViewPager2 notifies it first and playback
        // switches before the page UI refresh.
        registerOnPageChangeCallback();
        mViewPager.setAdapter(mAdapter = new MultiTypeAdapter(new ViewHolder.Factory() {
            @Override
            public @Nullable ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Pages come from the factory given to setViewHolderFactory; until one is set the
                // adapter receives null here.
                if (mViewHolderFactory != null) {
                    return mViewHolderFactory.onCreateViewHolder(parent, viewType);
                }
                return null;
            }
        }));
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Timber.d("onPageSelected2: %s", position);
                // When the PLAYVIDEO_STATUS preference is 0, every selected page except the first
                // refreshes its UI. The holder is cast to TxVideoViewHolder, so the adapter must
                // hold that type at such positions.
                if (
                        PreferenceUtils.getPrefInt(context,   Constants.PLAYVIDEO_STATUS, 0)==0
                                &&position!=0){
                    TxVideoViewHolder holder = null;
                    if (mAdapter!=null&&mAdapter.getViewHolder(position)!=null){
                        holder = (TxVideoViewHolder) mAdapter.getViewHolder(position);
                    }

                    if (holder!=null){
                        holder.upDataToUI();
                    }

                }
            }
        });
    }

    public void registerOnPageChangeCallback() {
        mOnPageChangeCallback = new OnPageChangeCallbackCompat(mViewPager) {

            @Override
            public void onPageSelected(@NonNull ViewPager2 viewPager2, int position) {
                super.onPageSelected(viewPager2, position);
                Timber.d("onPageSelected: %s", position);
                togglePlayback(position);
                handleLoadUrl(position);
                handleLoadMore(position);
            }

            @Override
            public void onPagePeekStart(@NonNull ViewPager2 viewPager2, int position, int indexInScrap) {
                super.onPagePeekStart(viewPager2, position, indexInScrap);
                Timber.d("onPagePeekStart: %s", position);
            }

            @Override
            public void onPagePeekEnd(@NonNull ViewPager2 viewPager2, int position, int indexInScrap) {
                super.onPagePeekEnd(viewPager2, position, indexInScrap);
                Timber.d("onPagePeekEnd: %s", position);
            }

            @Override
            public void onPageInvisible(@NonNull ViewPager2 viewPager2, int position, int indexInScrap) {
                super.onPageInvisible(viewPager2, position, indexInScrap);
                // The compat callback passes the scrap index here, and it is used as the lookup
                // position.
                ViewHolder holder = findItemViewHolderByPosition(viewPager2, indexInScrap);
                if (holder == null) return;
                // Action 5 is the page-invisible code handled by VideoViewHolder.
                holder.executeAction(5);
            }
        };
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback);
    }
    public void setLoadMoreEnabled(boolean enable) {
        isLoadingEnable = enable;
    }

    public void onLoadFish() {
        isLoading = false;
    }

    public void setPreloadLoadIndex(int index) {
        preloadLoadIndex = index;
    }

    protected void handleLoadMore(int position) {
        // Fires only on the exact position count minus preloadLoadIndex minus one. With 20 items
        // and the default 3 that is position 16, four pages from the end; skipping past it does
        // not trigger. No further request goes out until onLoadFish clears isLoading.
        if (mAdapter != null && mLoadMoreListener != null
                && !isLoading && isLoadingEnable
                && (position == mAdapter.getItemCount() - preloadLoadIndex - 1)) {
            isLoading = true;
            mLoadMoreListener.onLoadMore(position);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore(int position);
    }
    public interface LoadUrlListener {
        void onLoadUrl(int position);
    }
    private LoadUrlListener loadUrlListener;
    protected void handleLoadUrl(int position) {
        if ( mAdapter != null && loadUrlListener != null
        ) {
            AdapterItem item = getItem(position);
            // Only VideoInfo items are checked; one whose videoUrl is null or empty makes the
            // listener fetch a URL for that position.
            if (item instanceof VideoInfo) {
                VideoInfo videoInfo = (VideoInfo) item;
                if (videoInfo.videoUrl==null|| TextUtils.isEmpty(videoInfo.videoUrl)){
                    loadUrlListener.onLoadUrl(position);
                }
            }
        }
    }
    /**
     * A pager not shown plays no page; shown again, its current page plays (one already playing
     * goes on).
     */
    public void setShow(boolean show) {
        isShow = show;
        // If the page changed while hidden, togglePlayback returned before updating lastPosition,
        // so the new page differs and starts. If the page did not change, the matching
        // lastPosition makes the call return early.
        if (show && getCurrentViewHolder() != null) {
            play();
        }
    }

    protected void togglePlayback(int position) {
        if (!isShow) {
            return;
        }
        // Selecting the same position again does nothing, so a page is never restarted by a
        // repeated selection.
        if(lastPosition ==position){
            return;
        }else{
            lastPosition =position;
        }
        // May be null when the page is not laid out yet; mCurrentHolder then becomes null and only
        // the previous page is stopped.
        ViewHolder holder = findItemViewHolderByPosition(mViewPager, position);
        ViewHolder previousHolder = mCurrentHolder;
        mCurrentHolder = holder;
        if (previousHolder != null && previousHolder != holder) {
            // Action 1 stops the old page before the shared player view moves to the new one.
            previousHolder.executeAction(1);
            previousHolder.checkedHolder(false);
        }
        if (holder != null) {
            // Only VideoViewHolder pages receive the shared player view; other holders still get
            // play action 0.
            if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).bindVideoView(playerView);
            }
            holder.executeAction(0);
            holder.checkedHolder(true);
        }
    }


    public void setItems(List<AdapterItem> items, boolean isFish) {
        mAdapter.setAdapterItems(items);

    }

    public void setCurrentItem(int position, boolean isSmooth) {
        L.d(this, "setCurrentItem", position, isSmooth);
        // Out-of-range positions are ignored.
        if (position >=0 && position < mAdapter.getItemCount()) {
            mViewPager.setCurrentItem(position, isSmooth);
        }
    }


    public void appendItems(List<AdapterItem> items) {
        mAdapter.appendItems(items);
    }

    public void setViewHolderFactory(ViewHolder.Factory factory) {
        mViewHolderFactory = factory;
    }

    public ViewPager2 viewPager() {
        return mViewPager;
    }

    public void setLifeCycle(Lifecycle lifecycle) {
        // Switching lifecycles detaches from the old one first, so only one lifecycle drives this
        // view.
        if (mLifeCycle != lifecycle) {
            if (mLifeCycle != null) {
                mLifeCycle.removeObserver(this);
            }
            mLifeCycle = lifecycle;
        }
        if (mLifeCycle != null) {
            mLifeCycle.addObserver(this);
        }
    }

    private static void initViewPage2(@NonNull ViewPager2 viewPager2) {
        // ViewPager2's first child is its internal RecyclerView. Paging touch slop, no item
        // animator and a fixed size keep page swipes crisp and item changes from animating or
        // re-measuring the list.
        final View child = viewPager2.getChildAt(0);
        final RecyclerView recyclerView = child instanceof RecyclerView ? (RecyclerView) child : null;
        if (recyclerView == null) return;
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Timber.d("onstatechanged==="+event);
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
        }
    }

    private void onResume() {//activity onresume
        ViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            // Action 9 resumes the current page, starting it again first if the last action was a
            // pause.
            holder.executeAction(9);
        }
    }

    private void onPause() {//activity onpause
        ViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            pause();
            // With PLAYVIDEO_STATUS at 0 the cover is shown over the paused page; the cast
            // requires the current holder to be a TxVideoViewHolder.
            if (PreferenceUtils.getPrefInt(getContext(),   Constants.PLAYVIDEO_STATUS, 0)==0){
                ((TxVideoViewHolder)holder).showCover();
            }

        }
    }

    public void play() {
        int currentItem = mViewPager.getCurrentItem();
        if(currentItem>=0){
            // Goes through togglePlayback, so it is skipped while hidden or when the current item
            // equals the last played position.
            togglePlayback(currentItem);
        }
    }

    public void pause() {
        L.d(this, "pause");
        ViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            holder.executeAction(2);
            // The page before the current one, kept laid out by the offscreen limit, is paused
            // too; on page 0 the lookup at -1 finds nothing.
            holder = findItemViewHolderByPosition(mViewPager,mViewPager.getCurrentItem()-1);
                if (holder != null) {
                    holder.executeAction(2);
                }
        }
    }

    public void stop() {
        ViewHolder holder = getCurrentViewHolder();
        if (holder != null) {
            holder.executeAction(1);
        }
    }

    public ViewHolder getCurrentViewHolderWithRetry() {
        return getCurrentViewHolderWithRetry(0);
    }

    private ViewHolder getCurrentViewHolderWithRetry(int retry) {
        ViewHolder holder = getCurrentViewHolder();
        // The value returned is this call's lookup. While it is null, further lookups are posted
        // to the pager, up to ten more, and their results are not passed back.
        if (holder == null && retry < 10) {
            mViewPager.post(() -> {
                getCurrentViewHolderWithRetry(retry + 1);
            });
        }
        return holder;
    }

    public ViewHolder getCurrentViewHolder() {
        Timber.d("onstatechanged==="+mViewPager.getCurrentItem());
        return findItemViewHolderByPosition(mViewPager, mViewPager.getCurrentItem());
    }

    /**
     * Relies on VideoViewHolder storing itself as its item view's tag; the cast requires every
     * page view's tag to be a ViewHolder.
     */
    private static ViewHolder findItemViewHolderByPosition(@NonNull ViewPager2 viewPager, int position) {
        View itemView = findItemViewByPosition(viewPager, position);
        if (itemView != null) {
            return (ViewHolder) itemView.getTag();
        }
        return null;
    }

    public static View findItemViewByPosition(@NonNull ViewPager2 viewPager, int position) {
        // Returns null when the position is not currently laid out, for example more than one page
        // away from the current one.
        final RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                return layoutManager.findViewByPosition(position);
            }
        }
        return null;
    }

    public void deleteItem(int position) {
        if (position >= mAdapter.getItemCount() || position < 0) {
            return;
        }
        int currentItem = getCurrentItem();
        mAdapter.deleteAdapterItem(position);
        // When the current page is deleted, playback restarts at the same index for the page now there.
        if (currentItem == position) {
            lastPosition = -1;
            play();
        }
    }
    public void insertItem(int position,AdapterItem model) {
        if(model==null)return;
        // Positions must lie in 0 to count minus one, so this cannot append at the end;
        // appendItems does that.
        if (mAdapter.getItemCount()<=position || position < 0) {
            return;
        }
        int currentItem = getCurrentItem();
        mAdapter.insertAdapterItem(position,model);
        // Inserting at the current index puts the new item on screen, so lastPosition is cleared
        // to let play() start it.
        if (currentItem == position) {
            lastPosition = -1;
            play();
        }
    }
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public AdapterItem getCurrentItemModel() {
        return getItem(viewPager().getCurrentItem());
    }

    public List<AdapterItem> getItems() {
        return mAdapter.getAdapterItems();
    }

    public Map<String, ViewHolder> getViewHolders() {
        return mAdapter.getViewHolders();
    }
    public AdapterItem getItem(int position) {
        return mAdapter.getItem(position);
    }
    public int getItemCount() {
        return mAdapter.getItemCount();
    }
    public  void setLoadMoreListener(LoadMoreListener listener){
        this.mLoadMoreListener = listener;
    }
    public void notifyItemChanged(int position){
        mAdapter.notifyItemChanged(position);
    }
    public void notifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }
    public void notifyItemChanged(int position,String label){
        mAdapter.notifyItemChanged(position,label);
    }
    public void setLoadUrlListener(LoadUrlListener loadUrlListener){
        this.loadUrlListener = loadUrlListener;
    }
    public void onDestroy() {//activity  ondestroy
        Timber.d("VideoViewPage onDestroy");
        if (mLifeCycle != null) {
            mLifeCycle.removeObserver(this);
            mLifeCycle = null;
        }
        if (playerView!=null) {
            playerView.onDestroy();
            playerView=null;
        }
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        if (mLoadMoreListener!=null){
            mLoadMoreListener=null;
        }
        if (loadUrlListener!=null){
            loadUrlListener=null;
        }
        // stop() still finds the current page after the adapter is released, because the lookup
        // goes through the laid-out item views rather than the adapter.
        mViewPager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        stop();
        release();
    }

    public void release() {
        if (mAdapter != null) {
            mAdapter.release();
        }
    }
}
