// Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): shared main-looper handler and
// the plain views the stand-in ads show (a label, nothing fetched).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class AdStandIn {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    static final int LOAD_DELAY_MS = 300;

    static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(TTAdSdk.isPersonalAd() ? text.trim() : text.trim() + " · 非个性化");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
