// Stand-in for PRDownloader (com.downloader.OnPauseListener); called on the main looper.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
