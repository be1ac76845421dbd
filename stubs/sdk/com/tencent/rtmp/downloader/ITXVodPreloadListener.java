// Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp): preload task callback.
package com.tencent.rtmp.downloader;

public interface ITXVodPreloadListener {
    void onComplete(int taskId, String url);

    void onError(int taskId, String url, int code, String msg);
}
