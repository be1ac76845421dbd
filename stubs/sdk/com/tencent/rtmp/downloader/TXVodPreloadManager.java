// Stand-in for the Tencent LiteAV VOD player SDK (com.tencent.rtmp): preloading. Nothing is fetched;
// a task reports onComplete on the main looper shortly after it starts unless it is stopped first.
package com.tencent.rtmp.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

public class TXVodPreloadManager {
    private static TXVodPreloadManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> tasks = new SparseArray<>();
    private int lastTaskId = 0;

    public static synchronized TXVodPreloadManager getInstance(Context context) {
        if (instance == null) instance = new TXVodPreloadManager();
        return instance;
    }

    public int startPreload(String url, float preloadSizeMB, long preferredResolution, ITXVodPreloadListener listener) {
        if (TextUtils.isEmpty(url)) return -1;
        int taskId = ++lastTaskId;
        Runnable done = () -> {
            tasks.remove(taskId);
            if (listener != null) listener.onComplete(taskId, url);
        };
        tasks.put(taskId, done);
        handler.postDelayed(done, 300);
        return taskId;
    }

    public void stopPreload(int taskId) {
        Runnable task = tasks.get(taskId);
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(taskId);
        }
    }
}
