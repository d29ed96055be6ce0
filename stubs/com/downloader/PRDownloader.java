// Stand-in for PRDownloader (com.downloader.PRDownloader), which Maven Central does not serve: a small working
// downloader. Each download is a real HTTP GET on a background thread into dirPath/fileName (through a
// ".temp" file that is renamed when complete); start, progress, pause, cancel, completion and error callbacks
// are delivered on the main looper. URLs pass through the app's server setting (ServerSetting.rewrite).
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {
    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        initialize(context, PRDownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) request.pause();
    }

    public static void resume(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) request.resume();
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        if (request != null) request.cancel();
    }

    public static void cancel(Object tag) {
        for (DownloadRequest request : REQUESTS.values()) {
            if (tag != null && tag.equals(request.getTag())) request.cancel();
        }
    }

    public static void cancelAll() {
        for (DownloadRequest request : REQUESTS.values()) request.cancel();
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = REQUESTS.get(downloadId);
        return request != null ? request.getStatus() : Status.UNKNOWN;
    }

    public static void shutDown() {
        cancelAll();
    }

    /** Used by DownloadRequest: registers a started request and runs its transfer on the pool. */
    public static void enqueue(DownloadRequest request, Runnable transfer) {
        REQUESTS.put(request.getDownloadId(), request);
        EXECUTOR.execute(transfer);
    }

    /** Used by DownloadRequest: forgets a request that has finished, failed or been cancelled. */
    public static void finish(DownloadRequest request) {
        REQUESTS.remove(request.getDownloadId(), request);
    }
}
