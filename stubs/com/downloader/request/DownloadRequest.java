// Stand-in for PRDownloader (com.downloader.request.DownloadRequest): one download. start() runs a real HTTP GET
// on a background thread and writes the body to dirPath/fileName (first into fileName + ".temp", renamed when
// complete; a resumed download asks for the missing range). Listeners are called on the main looper.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Priority;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import hd.uhd.wallpapers.best.quality.application.ServerSetting;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final DownloadRequestBuilder settings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder settings) {
        this.settings = settings;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        downloadId = NEXT_ID.getAndIncrement();
        status = Status.QUEUED;
        // The transfer goes straight to the fixed pool of three threads in arrival order. The
        // priority set on the builder is stored but never consulted, whereas the library starts
        // higher-priority downloads first.
        PRDownloader.enqueue(this, this::transfer);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public String getUrl() {
        return settings.url;
    }

    public String getDirPath() {
        return settings.dirPath;
    }

    public String getFileName() {
        return settings.fileName;
    }

    public Object getTag() {
        return settings.tag;
    }

    public Priority getPriority() {
        return settings.priority;
    }

    public void pause() {
        if (status == Status.QUEUED || status == Status.RUNNING) status = Status.PAUSED;
    }

    public void resume() {
        if (status != Status.PAUSED) return;
        status = Status.QUEUED;
        PRDownloader.enqueue(this, this::transfer);
    }

    public void cancel() {
        Status before = status;
        if (before == Status.COMPLETED || before == Status.FAILED || before == Status.CANCELLED) return;
        status = Status.CANCELLED;
        PRDownloader.finish(this);
        new File(settings.dirPath, settings.fileName + ".temp").delete();
        OnCancelListener l = onCancelListener;
        if (l != null) mainHandler.post(l::onCancel);
    }

    private void transfer() {
        if (status != Status.QUEUED) return;
        status = Status.RUNNING;
        OnStartOrResumeListener started = onStartOrResumeListener;
        if (started != null) mainHandler.post(started::onStartOrResume);
        File dir = new File(settings.dirPath);
        File temp = new File(dir, settings.fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            long already = temp.isFile() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(ServerSetting.rewrite(settings.url)).openConnection();
            connection.setConnectTimeout(settings.connectTimeout);
            connection.setReadTimeout(settings.readTimeout);
            // HttpURLConnection follows redirects only within the same protocol, so an
            // http-to-https redirect comes back as a 3xx code and fails at the check below. The
            // library follows the Location header itself.
            connection.setInstanceFollowRedirects(true);
            if (settings.userAgent != null) connection.setRequestProperty("User-Agent", settings.userAgent);
            for (Map.Entry<String, String> header : settings.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (already > 0) connection.setRequestProperty("Range", "bytes=" + already + "-");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                Error error = new Error();
                error.setServerError(true);
                error.setResponseCode(code);
                error.setServerErrorMessage(connection.getResponseMessage());
                fail(error);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && already > 0;
            long done = append ? already : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : length + done;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (status != Status.RUNNING) break;
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        reportProgress(done, total);
                    }
                }
            }
            if (status == Status.PAUSED) {
                OnPauseListener paused = onPauseListener;
                if (paused != null) mainHandler.post(paused::onPause);
                return;
            }
            if (status != Status.RUNNING) return;
            reportProgress(done, total);
            File target = new File(dir, settings.fileName);
            if (target.exists() && !target.delete() || !temp.renameTo(target)) throw new IOException("Cannot write " + target);
            status = Status.COMPLETED;
            PRDownloader.finish(this);
            OnDownloadListener l = onDownloadListener;
            if (l != null) mainHandler.post(l::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            if (status != Status.RUNNING) return;
            Error error = new Error();
            error.setConnectionError(true);
            error.setConnectionException(e);
            fail(error);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void reportProgress(long done, long total) {
        OnProgressListener l = onProgressListener;
        if (l != null) {
            Progress progress = new Progress(done, total);
            mainHandler.post(() -> l.onProgress(progress));
        }
    }

    private void fail(Error error) {
        status = Status.FAILED;
        PRDownloader.finish(this);
        new File(settings.dirPath, settings.fileName + ".temp").delete();
        OnDownloadListener l = onDownloadListener;
        if (l != null) mainHandler.post(() -> l.onError(error));
    }
}
