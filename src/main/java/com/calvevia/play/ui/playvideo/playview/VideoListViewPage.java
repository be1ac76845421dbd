/*
 * Video pager that connects ViewPager2 page callbacks to its VideoViewPage base. Every scroll
 * frame calls togglePlayback with the reported position. Each settled selection calls
 * handleLoadUrl and then handleLoadMore, in that order.
 */
package com.calvevia.play.ui.playvideo.playview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import timber.log.Timber;

public class VideoListViewPage extends VideoViewPage {

    protected boolean isRepeat = false;

    public VideoListViewPage(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The constructors chain: the one-argument form passes null attributes, and the two-argument
     * form passes style 0 to the three-argument form.
     */
    public VideoListViewPage(@NonNull Context context) {
        this(context, null);
    }

    public VideoListViewPage(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Re-applies the current page index without animation on the pager's message queue, so it
        // runs after the detach has finished.
        if (viewPager() != null) {
            ViewPager2 pager = viewPager();
            pager.post(() -> pager.setCurrentItem(pager.getCurrentItem(), false));
        }
    }


    @Override
    public void registerOnPageChangeCallback() {
        // Each call registers a new callback, so calling it twice doubles every playback and
        // loading call.
        viewPager().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                Timber.d("onPageScrolled: %s  positionOffset %s   positionOffsetPixels %s", position, positionOffset, positionOffsetPixels);
                // Called on every scroll frame, often many times with the same position during one
                // drag.
                togglePlayback(position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                handleLoadUrl(position);
                handleLoadMore(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy 12121321");
        super.onDestroy();
    }
}
