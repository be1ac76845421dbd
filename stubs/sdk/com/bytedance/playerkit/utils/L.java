// Stand-in for the Volcengine player kit (com.bytedance.playerkit): debug log of a method call,
// written to logcat under the owner's class name.
package com.bytedance.playerkit.utils;

import android.util.Log;

import java.util.Arrays;

public class L {
    public static void d(Object owner, String method, Object... messages) {
        String tag = owner == null ? "L" : owner.getClass().getSimpleName();
        Log.d(tag, method + (messages.length == 0 ? "" : " " + Arrays.toString(messages)));
    }
}
