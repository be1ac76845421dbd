/*
 * Suppresses double taps by remembering, for each View, when its last accepted click happened.
 */
package com.calvevia.play.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按钮防连点：同一个 View 在间隔内的第二次点击视为重复。
 */
public class ViewClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Weak keys let views that are no longer referenced drop out of the map.
     */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /**
     * @return true 表示重复点击，调用方应忽略这次点击
     */
    public static boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(view);
        // Only accepted clicks update the stored time, so taps at 0, 300 and 600 ms give false,
        // true, false.
        if (last != null && now - last < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTimes.put(view, now);
        return false;
    }
}
