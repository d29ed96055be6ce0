// Stand-in for PRDownloader (com.downloader.OnDownloadListener); called on the main looper.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
