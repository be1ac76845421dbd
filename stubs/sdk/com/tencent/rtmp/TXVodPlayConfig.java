// Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp): player options; only the progress
// interval changes what the stand-in player does, the rest are accepted and ignored.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    int progressInterval = 500;

    public void setProgressInterval(int ms) {
        if (ms > 0) progressInterval = ms;
    }

    public void setEnableAccurateSeek(boolean enable) {
    }

    public void setMaxBufferSize(float mb) {
    }

    public void setMaxPreloadSize(float mb) {
    }

    public void setConnectRetryCount(int count) {
    }

    public void setTimeout(int seconds) {
    }

    public void setMediaType(int type) {
    }
}
