/*
 * Converts density-independent pixels to screen pixels by delegating to Utility.dp2px.
 */
package com.calvevia.play.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return Utility.dp2px(context, dp);
    }
}
