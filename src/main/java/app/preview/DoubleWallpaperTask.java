/*
 * A single Runnable type covering several steps of the double wallpaper screen, with the int v
 * choosing the step to run against the shared DoubleWallpaperActivity. Case 2 posts case 4 onto
 * the ViewPager. Case 4 sizes the pages from the pager's measured height, configures the adapter
 * margins, transformer and decoration once, and schedules retryRunnable. Case 3 writes the two
 * decrypted images as the home and lock wallpaper, cancels the all-day alarm, and always clears
 * the cache dir and the loading dialog. The remaining cases show or expand the bottom-sheet
 * dialogs, set the insets listener, or retry loading an interstitial ad.
 */
package app.preview;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.application.AppLoader;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import app.gallery.DoubleWallpaperAdapter;
import app.permissions.AppUtils;
import app.permissions.DeferredRunnable;
import app.permissions.ObfuscatedStrings;
import app.permissions.SpacingItemDecoration;
import app.wallpaper.support.WindowInsetsListener;

import java.io.FileInputStream;
import java.io.IOException;

public final class DoubleWallpaperTask implements Runnable {

    public final int v;

    public final DoubleWallpaperActivity initiationContinuation;

    @Override
    public final void run() {
        int v = this.v;
        DoubleWallpaperActivity al = this.initiationContinuation;
        switch (v) {
            case 0: {
                View view = al.findViewById(R.id.rootContainer);
                WindowInsetsListener insetsListener = new WindowInsetsListener(13);
                ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
                break;
            }
            case 1: {
                al.loadingDialog.show();
                break;
            }
            case 2: {
                if (!al.isDestroyed() && !al.isFinishing()) {
                    int i = DoubleWallpaperActivity.DEFAULT_STATE;
                    // Case 4 needs the pager's measured height, which is 0 before the first
                    // measure. Posting to the pager puts case 4 on the UI thread's queue to run
                    // later.
                    al.viewPager.post(new DoubleWallpaperTask(al, 4));
                }
                break;
            }
            case 3: {
                FileInputStream stream = null;
                // isLoading records whether the first image was set. It stays false if that step
                // throws.
                al.isLoading = false;
                try {
                    stream = new FileInputStream(al.firstImageFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // setStream with a null crop hint (whole image), backup allowed, and
                        // FLAG_SYSTEM for the home screen only.
                        WallpaperManager.getInstance(al).setStream(stream, null, true, WallpaperManager.FLAG_SYSTEM);
                    } else {
                        WallpaperManager.getInstance(al).setStream(stream);
                    }
                    al.isLoading = true;
                } catch (IOException e) {
                    al.isLoading = false;
                } finally {
                    closeQuietly(stream);
                }
                try {
                    stream = new FileInputStream(al.secondImageFile);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // FLAG_LOCK puts the second image on the lock screen. Before API 24, the
                        // plain setStream below sets the system wallpaper again, so the second
                        // image replaces the first.
                        WallpaperManager.getInstance(al).setStream(stream, null, true, WallpaperManager.FLAG_LOCK);
                    } else {
                        WallpaperManager.getInstance(al).setStream(stream);
                    }
                    // Reaching this line means the second image was set. "Successfully Applied."
                    // additionally needs the first one to have succeeded.
                    if (al.isLoading) {
                        DeferredRunnable.show(al, al.findViewById(R.id.snackbar_container), "Successfully Applied.");
                    } else {
                        DeferredRunnable.show(al, al.findViewById(R.id.snackbar_container), "Applied.");
                    }
                    al.floatingDownloadOverlay.setVisibility(View.GONE);
                    AlarmManager alarmManager = (AlarmManager) al.getSystemService(Context.ALARM_SERVICE);
                    Intent i = new Intent(al, AllDayBroadcastReceiver.class);
                    // The request code 5146 and the intent must match the ones used when the alarm
                    // was scheduled, or the cancel matches nothing. FLAG_IMMUTABLE is required
                    // from API 31.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(al, 5146, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    if (alarmManager != null && pendingIntent != null) {
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                    }
                    SharedPreferences.Editor editor = al.getSharedPreferences(al.getString(R.string.pref_label), Context.MODE_PRIVATE).edit();
                    // Stores -1 under the numericCode4 key once the alarm is cancelled.
                    editor.putInt(ObfuscatedStrings.numericCode4, -1).apply();
                } catch (IOException e) {
                    DeferredRunnable.show(al, al.findViewById(R.id.snackbar_container), "There was an error. Please try again.");
                } finally {
                    closeQuietly(stream);
                    // Runs on success and on failure, so the decrypted files never outlive this
                    // attempt.
                    AppUtils.clearDirectory(al.wallpaperCacheDir);
                    Dialog dialog = al.loadingDialog;
                    if (dialog != null && dialog.isShowing() && !al.isDestroyed() && !al.isFinishing()) {
                        al.loadingDialog.dismiss();
                    }
                }
                break;
            }
            case 4: {
                Runnable runnable = al.retryRunnable;
                Handler handler1 = al.retryHandler;
                ViewPager2 viewPager2 = al.viewPager;
                // An adapter that is already set means the layout was done, so the setup runs only
                // once.
                if (viewPager2 != null && viewPager2.getAdapter() == null) {
                    int widthPixels = al.getResources().getDisplayMetrics().widthPixels;
                    int measuredHeight = al.viewPager.getMeasuredHeight();
                    // The 0.465625 width-to-height ratio is close to the reciprocal of the
                    // 2.147651 used below, so the aspect ratio holds when a page shrinks. Example:
                    // with height 2000 and screen width 1080, the page is 931 wide and needs no
                    // shrinking.
                    int pageWidth = (int) (measuredHeight * 0.465625f);
                    int verticalOffset;
                    // shrink the page when it would be wider than the screen and center it vertically
                    if (pageWidth > widthPixels) {
                        // Example: with height 2600 the page would be 1210 wide, so it becomes
                        // 1080-108 = 972, the height becomes 2087, and the vertical offset is
                        // (2600-2087)/2 = 256.
                        pageWidth = widthPixels - (int) (widthPixels * 0.1);
                        measuredHeight = (int) (pageWidth * 2.147651f);
                        verticalOffset = (al.viewPager.getMeasuredHeight() - measuredHeight) / 2;
                    } else {
                        verticalOffset = 0;
                    }
                    int sideOffset = (widthPixels / 2) - (pageWidth / 2);
                    // With width 1080 and a 931-wide page, sideOffset is 75 and (1080-931)%45 =
                    // 14, so pageOffset = 75+45-14+75 = 181.
                    int pageOffset = sideOffset + 45 - ((widthPixels - pageWidth) % 45) + sideOffset;
                    al.viewPager.setOffscreenPageLimit(1);
                    CompositePageTransformer compositeTransformer = new CompositePageTransformer();
                    DepthPageTransformer depthPageTransformer = new DepthPageTransformer(pageOffset, 1);
                    compositeTransformer.addTransformer(depthPageTransformer);
                    DoubleWallpaperAdapter doubleWallpaperAdapter = al.pagerAdapter;
                    double height = measuredHeight;
                    // Margins scale with page size. For height 2000 and width 931: top 85, sides
                    // 22, bottom 39, and clock top margin (2000-124)*0.15 = 281.
                    int marginTop = (int) (0.0427 * height);
                    int marginSide = (int) (pageWidth * 0.0246);
                    int marginBottom = (int) (height * 0.01979);
                    doubleWallpaperAdapter.marginTop = marginTop;
                    doubleWallpaperAdapter.marginLeft = marginSide;
                    doubleWallpaperAdapter.marginRight = marginSide;
                    doubleWallpaperAdapter.marginBottom = marginBottom;
                    doubleWallpaperAdapter.clockTopMargin = (int) ((measuredHeight - (marginTop + marginBottom)) * 0.15);
                    al.viewPager.setPageTransformer(compositeTransformer);
                    al.viewPager.addItemDecoration(new SpacingItemDecoration(sideOffset, verticalOffset));
                    al.viewPager.setAdapter(al.pagerAdapter);
                    // false jumps to the stored position without a scroll animation.
                    al.viewPager.setCurrentItem(al.position, false);
                    handler1.removeCallbacks(runnable);
                    // Every pending callback and message on retryHandler is removed before
                    // retryRunnable is posted again, so only one is queued.
                    handler1.removeCallbacksAndMessages(null);
                    handler1.postDelayed(runnable, 600);
                } else {
                    handler1.removeCallbacks(runnable);
                    handler1.removeCallbacksAndMessages(null);
                }
                break;
            }
            case 5: {
                // create() comes before getBehavior so that the expanded state is set on a built
                // dialog.
                al.loadingDialog.create();
                al.loadingDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            }
            case 6: {
                if (!al.isFinishing() && !al.isDestroyed()) {
                    AppLoader appLoader = al.appLoader;
                    // No retry while there is no loader or the interstitial is already ready.
                    if (appLoader == null || appLoader.isInterstitialReady()) {
                        break;
                    }
                    al.adAttempts += 1;
                    al.onAdRetry();
                }
                break;
            }
            default: {
                // The dialog is created and expanded before show(), so it opens at full height.
                al.watchAdDialog.create();
                al.watchAdDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                al.watchAdDialog.show();
                break;
            }
        }
    }

    public DoubleWallpaperTask(DoubleWallpaperActivity al, int v) {
        this.v = v;
        this.initiationContinuation = al;
    }

    /**
     * Closes a possibly null stream and ignores any close failure, so the finally blocks can't
     * throw from here.
     */
    private static void closeQuietly(FileInputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
