/*
 * Callback contract that receives the TXVodPlayer with progress, first-frame, next and raw integer
 * player events.
 */
package com.calvevia.play.ui.playvideo.playview;

import com.tencent.rtmp.TXVodPlayer;

public interface TxPlayListener {
    void onProgress(TXVodPlayer player);

    void onRcvFirstFrame(TXVodPlayer player);

    void onNext(TXVodPlayer player);

    void onEvent(int event, TXVodPlayer txVodPlayer);
}
