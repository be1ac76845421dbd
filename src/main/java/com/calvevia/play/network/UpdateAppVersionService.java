/*
 * Downloads an install package from the "url" start extra on a worker thread and writes it to a
 * fixed file in the app's external downloads folder, or in the cache folder when that is
 * unavailable. Progress goes to at most one listener. Every progress post, the install call, the
 * failure toast and the final reset are queued on the main-thread handler. As a result, listener,
 * lastProgress and downloading are only touched on the main thread. Once the body is fully
 * written, the file is handed to the system installer through a FileProvider content URI.
 */
package com.calvevia.play.network;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.calvevia.play.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * 下载新版本安装包。启动时带 extra "url"；绑定后通过 DownloadBinder 设置进度监听。
 * 进度为 0~1 的比例，下载完成时回调 2.0，回调都在主线程；下载完成后交给系统安装器安装。
 */
public class UpdateAppVersionService extends Service {

    /**
     * Sits outside the 0 to 1 range, so a listener can tell "finished" apart from 100% of the
     * bytes.
     */
    private static final float PROGRESS_DONE = 2.0f;

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener listener;
    /**
     * A value of -1 means nothing has been reported yet. setOnProgressListener replays only values
     * of 0 or more.
     */
    private float lastProgress = -1;
    /**
     * Set and cleared only on the main thread. It keeps a second start command from running
     * another download into the same file.
     */
    private boolean downloading;

    public class DownloadBinder extends Binder {
        public UpdateAppVersionService getService() {
            return UpdateAppVersionService.this;
        }
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    /**
     * 绑定晚于进度时，先补报最近一次进度（包括已完成）。
     */
    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        if (listener != null && lastProgress >= 0) {
            listener.onProgress(lastProgress);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.isEmpty()) {
            // An empty or missing url stops only this start request.
            stopSelf(startId);
        } else if (!downloading) {
            downloading = true;
            new Thread(() -> download(url), "app-update").start();
        }
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        // The file name is fixed, so each download overwrites the previous package.
        File apk = new File(dir, "update.apk");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body is turned into an exception. It then takes the
            // same failure path as a network error, which logs the error and shows a toast.
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            // This is -1 when the server sends no length. In that case no in-between progress is
            // posted, only the final 2.0.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Posts only when the whole percent changes, so there are at most about 101
                    // posts. Example with total 1,000,000: after 8192 bytes the percent is 0,
                    // which differs from -1 and posts 0.008; after 16384 bytes it is 1 and posts
                    // again.
                    if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                        lastPercent = (int) (done * 100 / total);
                        postProgress((float) done / total);
                    }
                }
            }
            Timber.d("安装包已下载 %s", apk.getAbsolutePath());
            // Posted before the install runnable, so listeners see completion before the installer
            // opens.
            postProgress(PROGRESS_DONE);
            mainHandler.post(() -> install(apk));
        } catch (Exception e) {
            Timber.e(e, "下载安装包失败");
            mainHandler.post(() -> ToastUtil.showToast(this, "下载失败，请稍后重试！"));
        } finally {
            // Queued after the install or toast runnable, so that runs first. The service then
            // stops whether the download succeeded or failed.
            mainHandler.post(() -> {
                downloading = false;
                stopSelf();
            });
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws if no FileProvider with this authority covers the file's folder.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // The new-task flag is needed to start an activity from a service. The grant lets the
        // installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void postProgress(float progress) {
        mainHandler.post(() -> {
            // Stored even with no listener attached, so a listener set later gets this value
            // replayed.
            lastProgress = progress;
            if (listener != null) {
                listener.onProgress(progress);
            }
        });
    }
}
