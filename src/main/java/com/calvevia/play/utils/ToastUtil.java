/*
 * Shows short or long toasts through one private show method. It skips null, empty and
 * whitespace-only messages, which it checks with Utility.isEmpty.
 */
package com.calvevia.play.utils;

import android.content.Context;
import android.widget.Toast;

import com.calvevia.play.base.BaseApplication;

/**
 * 提示信息。服务器返回的 msg 可能为空，此时不弹；Context 为空时用应用 Context。
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (Utility.isEmpty(msg)) {
            return;
        }
        // Using the application Context keeps the toast from holding an Activity; if even the
        // fallback is null, nothing is shown.
        Context ctx = context != null ? context.getApplicationContext() : BaseApplication.getContext();
        if (ctx != null) {
            Toast.makeText(ctx, msg, duration).show();
        }
    }
}
