/*
 * Tracks the download of one of the two encrypted parts of a double wallpaper: tempChic is true
 * for the first part and false for the second. Progress maps each part onto one half of a single
 * progress bar. When the first part finishes, the activity is called to continue downloading. When
 * the second finishes, both parts are decrypted into a "d" subfolder and the first image is loaded
 * with Glide at portrait screen size. Any missing decrypted file, or a download error, dismisses
 * the loading dialog and shows a snackbar.
 */
package app.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.graphics.Bitmap;

import app.io.DownloadCipher;
import app.permissions.DeferredRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;


public final class DoubleWallpaperDownloadListener implements OnDownloadListener, OnProgressListener {

    /**
     * True while the first part downloads (bar range 0 to 50) and false for the second part (range
     * 50 to 100).
     */
    public final boolean tempChic;

    public final DoubleWallpaperActivity copy2;

    @Override
    public void onProgress(Progress progressInfo) {
        DoubleWallpaperActivity al = copy2;
        ProgressBar bar = al.downloadProgressBar;
        if (bar != null && al.downloadPercentage != null) {
            bar.setMax(100);
            ProgressBar progressBar = al.downloadProgressBar;
            long downloaded = progressInfo.currentBytes;
            // Clamping the total to at least 1 avoids dividing by zero when the size is unknown.
            // For example, 300 of 600 bytes gives 300*100/2/600 = 25, or 75 for the second part.
            long total = Math.max(progressInfo.totalBytes, 1L);
            // each of the two images fills one half of the bar, the second one starts at 50%
            long progress = downloaded * 100L / 2L / total;
            if (!tempChic) {
                progress += 50L;
            }
            progressBar.setProgress(progress <= 0L ? 0 : (int) progress);
            TextView percentage = al.downloadPercentage;
            long percent = progressInfo.currentBytes * 100L / 2L / total;
            if (!tempChic) {
                percent += 50L;
            }
            // A first part with no bytes yet shows "--/--". The second part always starts at 50%.
            percentage.setText(percent <= 0L ? "--/--" : percent + "%");
        }
    }

    public DoubleWallpaperDownloadListener(DoubleWallpaperActivity al, boolean tempChic) {
        copy2 = al;
        this.tempChic = tempChic;
    }

    @Override
    public void onDownloadComplete() {
        DoubleWallpaperActivity al = copy2;
        // Callbacks that arrive after the activity has started to close are ignored.
        if (al.isDestroyed() || al.isFinishing()) {
            return;
        }
        if (tempChic) {
            int lType = DoubleWallpaperActivity.DEFAULT_STATE;
            // First part done: downloadImages is called with false. Decryption happens only when
            // the second part's listener completes.
            al.downloadImages(false);
        } else {
            // Earlier decrypted copies are deleted before new paths are assigned, so stale images
            // can't pass the existence check below.
            File file;
            file = al.firstImageFile;
            if (file != null && file.exists()) {
                al.firstImageFile.delete();
            }
            file = al.secondImageFile;
            if (file != null && file.exists()) {
                al.secondImageFile.delete();
            }
            String separator = File.separator;
            // Decrypted outputs go to d/<id>_1 and d/<id>_2 under the cache dir. The encrypted
            // downloads are read from <id>_<part> in the cache dir itself.
            al.firstImageFile = new File(al.wallpaperCacheDir, "d" + separator + al.imageId + "_1");
            al.secondImageFile = new File(al.wallpaperCacheDir, "d" + separator + al.imageId + "_2");
            for (int part = 1; part <= 2; part += 1) {
                file = new File(al.wallpaperCacheDir.getAbsolutePath(), al.imageId + "_" + part);
                File out = part == 1 ? al.firstImageFile : al.secondImageFile;
                // Creates the "d" subfolder on the first run.
                out.getParentFile().mkdirs();
                // The key pair is derived from the encrypted file and the package name.
                Pair<String, String> p = DownloadCipher.keyPair(file, al.getPackageName());
                try {
                    DownloadCipher.decrypt(p.first, p.second, new FileInputStream(file), new FileOutputStream(out));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    out.delete();
                }
            }
            if (al.firstImageFile.exists() && al.secondImageFile.exists()) {
                Display defaultDisplay;
                // From API 30 the display comes from DisplayManager. Earlier versions
                // use WindowManager. getRealSize includes the system bars.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    defaultDisplay = al.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
                } else {
                    defaultDisplay = ((WindowManager) al.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                }
                if (defaultDisplay != null) {
                    Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    int height = point.y;
                    int width = point.x;
                    if (height > width) {
                        al.imageHeight = height;
                        al.imageWidth = width;
                    } else {
                        al.imageWidth = width;
                        al.imageHeight = height;
                    }
                } else {
                    // Fallback when no Display object is available: system display metrics, which
                    // may leave out the system bars.
                    al.imageHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    al.imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                }
                int currentWidth = al.imageWidth;
                int currentHeight = al.imageHeight;
                // swap so that the width is never larger than the height
                if (currentWidth > currentHeight) {
                    int sum = currentWidth + currentHeight;
                    // Swap done without a temporary. With width 2400 and height 1080, sum is 3480,
                    // height becomes 3480-1080 = 2400 and width becomes 3480-2400 = 1080.
                    al.imageWidth = sum - (al.imageHeight = sum - currentHeight);
                }
                // The first image is center-cropped to the screen size with hardware bitmaps
                // turned off. ImageLoadListener with 0 gets the outcome, and leftClickListener is
                // the Glide target.
                RequestBuilder<Bitmap> request = Glide.with(al).asBitmap().load(al.firstImageFile).centerCrop().priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.FALSE)
                        .override(al.imageWidth, al.imageHeight).listener(new ImageLoadListener(al, 0));
                request.into(al.leftClickListener);
            } else {
                // Records which of the two decrypted files is missing, for diagnosis.
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(al.imageId + ": i1 : " + al.firstImageFile.exists() + " | i2 : " + al.secondImageFile.exists()));
                DeferredRunnable.show(al, al.findViewById(R.id.snackbar_container), "Something went wrong. Try again.");
                Dialog dialog = al.loadingDialog;
                if (dialog != null && dialog.isShowing() && !al.isDestroyed() && !al.isFinishing()) {
                    al.loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onError(Error noncePool) {
        // A failed download closes the dialog, deletes the cache file named by imageId alone, and
        // asks the user to retry.
        File file;
        DoubleWallpaperActivity al = copy2;
        Dialog dialog = al.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            al.loadingDialog.dismiss();
        }
        file = new File(al.wallpaperCacheDir.getAbsolutePath(), al.imageId);
        file.delete();
        DeferredRunnable.show(al, al.findViewById(R.id.snackbar_container), "Something went wrong. Please try again.");
    }
}
