// Stand-in for PRDownloader (com.downloader.OnProgressListener); called on the main looper.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
