// Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp): licence setup. The stand-in player
// needs no licence, so it is accepted and nothing is checked.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String licenceUrl, String licenceKey) {
    }
}
