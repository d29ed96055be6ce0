/*
 * Holds deferred steps for the preview screen as a Runnable, each chosen by the action code fixed
 * at construction. Like the click listener, it keeps no state of its own. Every step reads or
 * changes fields of ImageDisplayActivity, such as its ad loader, counters and dialogs. The steps
 * cover ad setup, starting a download, showing the options, download and pro dialogs, hiding the
 * system bars, and bringing back the floating controls.
 */
package app.preview;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;

public final class PreviewDelayedTask implements Runnable {
    public final int action;
    public final ImageDisplayActivity activity;

    public PreviewDelayedTask(ImageDisplayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                ImageDisplayActivity host = this.activity;
                if (!host.isFinishing() && !host.isDestroyed()) {
                    // The counter is raised here and raised again inside the test below, so that
                    // test sees both increments. Starting from 0 it sees 2 and takes the first
                    // branch.
                    ++host.adInitializationCount;

                    if (!host.isDestroyed() && !host.isFinishing()) {
                        AppLoader loader = host.appLoader;
                        // The ad SDK is initialized at most once per loader, tracked by
                        // sdkInitialized.
                        if (!loader.sdkInitialized) {
                            loader.initAds(host, host.preferences);
                        }

                        // When either counter is above 1, the watch-ad button is refreshed, but
                        // only if the pro dialog exists and is showing. Otherwise a new
                        // interstitial is requested.
                        if (!(++host.adInitializationCount <= 1) || !(host.postWatchAdState <= 1)) {
                            Dialog sheet = host.proDialog;
                            if (sheet != null && sheet.isShowing()) {
                                host.updateWatchAdButton();
                            }
                        } else {
                            host.refreshInterstitialAd();
                        }

                    }
                }
                break;
            case 1:
                host = this.activity;
                // loadInterstitialAd runs only while the activity is alive and preferences is
                // non-null.
                if (!host.isFinishing() && !host.isDestroyed() && host.preferences != null) {
                    host.loadInterstitialAd(false);
                }
                break;
            case 2:
                host = this.activity;
                host.startDownload();
                break;
            case 3:
                host = this.activity;

                // Any exception from create() is swallowed, and show() runs regardless.
                try {
                    host.optionsDialog.create();
                } catch (Exception e) {
                }

                host.optionsDialog.show();
                break;
            case 4:
                host = this.activity;

                try {
                    host.downloadDialog.create();
                } catch (Exception e) {
                }

                host.downloadDialog.show();
                break;
            case 5:
                host = this.activity;
                // Action 5 only builds the pro dialog without showing it, while action 6 builds
                // it, expands it and shows it.
                host.proDialog.create();
                break;
            case 6:
                host = this.activity;
                host.proDialog.create();
                // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully expanded
                // rather than at its peek height.
                host.proDialog.getBehavior().setState(3);
                host.proDialog.show();
                break;
            case 7:
                host = this.activity;
                // From API 30 the status and navigation bars are hidden through the view's
                // WindowInsetsController, which is checked for null first. Older versions fall
                // back to system UI visibility flags.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = host.viewPager.getWindowInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                    }
                } else {
                    // Immersive sticky full-screen flags
                    host.viewPager.setSystemUiVisibility(4871);
                }
                break;
            default:
                host = this.activity;
                androidx.appcompat.app.ActionBar actionBar;
                // The action bar step runs only when getSupportActionBar() returns non-null. The
                // floating controls are shown regardless; overlayView may be null.
                if ((actionBar = host.getSupportActionBar()) != null) {
                    host.runOnUiThread(actionBar::show);
                }

                // These views are changed directly, not through runOnUiThread, so this task has to
                // run on the main thread.
                host.wallpaperButton.setVisibility(View.VISIBLE);
                host.actionButton.setVisibility(View.VISIBLE);
                host.shareButton.setVisibility(View.VISIBLE);
                host.actionMenu.setVisibility(View.VISIBLE);
                if (host.overlayView != null) {
                    host.overlayView.setVisibility(View.VISIBLE);
                }
        }

    }
}
