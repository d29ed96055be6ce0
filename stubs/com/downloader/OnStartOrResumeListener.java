// Stand-in for PRDownloader (com.downloader.OnStartOrResumeListener); called on the main looper.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
