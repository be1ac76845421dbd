/*
 * Turns ViewPager2 callbacks into four overridable hooks. selectedPosition remembers the last page
 * dispatched, so the old page gets onPageInvisible before the new page gets onPageSelected. The
 * peeking flag pairs each drag start with one peek end at idle. Every hook gets the same value for
 * position and indexInScrap. The pager is held weakly, and once it is gone nothing is dispatched.
 */
package com.zh.base.videopager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/**
 * 把 ViewPager2 的翻页回调整理成页面事件：
 * onPageSelected 在选中页已布局后回调（未布局时稍后重试）；onPagePeekStart 在开始拖动时、
 * onPagePeekEnd 在拖动结束停稳时回调当前页；onPageInvisible 在原选中页离开后回调，indexInScrap 为该页的位置。
 */
public class OnPageChangeCallbackCompat extends ViewPager2.OnPageChangeCallback {

    private static final int RETRY_COUNT = 10;

    private final WeakReference<ViewPager2> viewPagerRef;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean peeking;

    public OnPageChangeCallbackCompat(ViewPager2 viewPager) {
        viewPagerRef = new WeakReference<>(viewPager);
    }

    @Override
    public final void onPageSelected(int position) {
        dispatchSelected(position, 0);
    }

    private void dispatchSelected(int position, int retry) {
        ViewPager2 viewPager = viewPagerRef.get();
        // A newer selection has made this position stale, so a pending retry for it is dropped.
        if (viewPager == null || position != viewPager.getCurrentItem()) {
            return;
        }
        // Retries begin at 0 and repeat every 10ms, so the wait is about 100ms at most; the call
        // with retry 10 dispatches whether or not the view exists.
        if (findItemView(viewPager, position) == null && retry < RETRY_COUNT) {
            viewPager.postDelayed(() -> dispatchSelected(position, retry + 1), 10);
            return;
        }
        int previous = selectedPosition;
        // ViewPager2 may report the page already selected once more (e.g. resized mid-swipe).
        if (previous == position) {
            return;
        }
        selectedPosition = position;
        if (previous != RecyclerView.NO_POSITION && previous != position) {
            onPageInvisible(viewPager, previous, previous);
        }
        onPageSelected(viewPager, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        ViewPager2 viewPager = viewPagerRef.get();
        if (viewPager == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // The flag allows one start per drag; a settling state between dragging and idle matches
        // neither branch.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING && !peeking) {
            peeking = true;
            onPagePeekStart(viewPager, current, current);
        } else if (state == ViewPager2.SCROLL_STATE_IDLE && peeking) {
            peeking = false;
            onPagePeekEnd(viewPager, current, current);
        }
    }

    private static View findItemView(ViewPager2 viewPager, int position) {
        // ViewPager2's first child is its internal RecyclerView.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        LinearLayoutManager layoutManager = recyclerView == null ? null : (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager == null ? null : layoutManager.findViewByPosition(position);
    }

    /**
     * Empty by default; subclasses override only the hooks they need.
     */
    public void onPageSelected(@NonNull ViewPager2 viewPager, int position) {
    }

    public void onPagePeekStart(@NonNull ViewPager2 viewPager, int position, int indexInScrap) {
    }

    public void onPagePeekEnd(@NonNull ViewPager2 viewPager, int position, int indexInScrap) {
    }

    public void onPageInvisible(@NonNull ViewPager2 viewPager, int position, int indexInScrap) {
    }
}
