// Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp): licence setup. setLicence records the
// licence URL and key and asks that licence server for the licence; only an answer of 200 grants it. An empty
// URL or key is no licence. Without a granted licence TXVodPlayer plays nothing (the replacement server's
// licence path always refuses, so here none is granted).
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;
    private volatile boolean granted;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String licenceUrl, String licenceKey) {
        this.licenceUrl = licenceUrl;
        this.licenceKey = licenceKey;
        granted = false;
        if (TextUtils.isEmpty(licenceUrl) || TextUtils.isEmpty(licenceKey)) return;
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(licenceUrl).openConnection();
                c.setRequestProperty("licence-key", licenceKey);
                granted = c.getResponseCode() == 200 && licenceKey.equals(this.licenceKey);
                c.disconnect();
            } catch (Exception ignored) {
            }
        }).start();
    }

    /** Whether a licence server granted the licence last set. */
    boolean isGranted() {
        return granted;
    }
}
