// Stand-in for PRDownloader (com.downloader.OnCancelListener); called on the main looper.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
