/*
 * Handles both progress and completion of one all-day package download by reading and writing the
 * preview activity's fields. The downloaded zip is expected in cacheDir under the wallpaperId as
 * its name. On success its contents replace broadcastDir, the receiver is given the id, and a
 * sheet is shown whose dismissal finishes the activity; on failure the loading dialog closes and a
 * message appears.
 */
package app.preview;

import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.permissions.AppUtils;
import app.permissions.DeferredRunnable;
import app.scheduler.ChangeScheduler;
import app.ui.listeners.DialogShowTask;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.broadcastReceiver.AllDayBroadcastReceiver;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import unnamed.DialogActionClick;

/**
 * Download of an all-day package for AllDayWallpaperPreviewActivity: progress goes to the loading
 * dialog; the finished zip is unpacked into the receiver's folder for the id and handed to
 * AllDayBroadcastReceiver, which applies the hour's image, and a sheet says it is set.
 */
public final class AllDayDownloadListener implements OnDownloadListener, OnProgressListener {
    public final AllDayWallpaperPreviewActivity activity;

    public AllDayDownloadListener(AllDayWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Progress progress) {
        // The percent is currentBytes times 100 over totalBytes in long arithmetic, so 5242880 of
        // 10485760 bytes gives 50 and the text "5.0/10.0 MB". A totalBytes of 0 or less skips the
        // update rather than dividing by zero.
        if (activity.progressBar != null && activity.percentageText != null && progress.totalBytes > 0) {
            activity.progressBar.setMax(100);
            activity.progressBar.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
            activity.percentageText.setText(String.format(Locale.ENGLISH, "%.1f/%.1f MB",
                    progress.currentBytes / 1048576f, progress.totalBytes / 1048576f));
        }
    }

    @Override
    public void onDownloadComplete() {
        // Once the activity is going away nothing is unpacked, shown or broadcast, and the
        // downloaded file stays in cacheDir.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // The receiver's folder for this id is emptied, then the package is unpacked into it.
        AppUtils.deleteFile(activity.broadcastDir);
        activity.broadcastDir.mkdirs();
        File file = new File(activity.cacheDir, String.valueOf(activity.wallpaperId));
        // extracted becomes true only if unzip returns without throwing. A missing file or a
        // failed unzip leaves it false, and the folder emptied above stays empty.
        boolean extracted = false;
        if (file.isFile()) {
            try {
                ChangeScheduler.unzip(file, activity.broadcastDir);
                extracted = true;
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // The zip is deleted whether or not unpacking worked; only the unpacked folder is kept.
        file.delete();
        File[] files = activity.broadcastDir.listFiles(new AcceptAllFilter());
        // Success needs a clean unzip and at least one entry in the folder; otherwise no broadcast
        // is sent.
        if (!extracted || files == null || files.length == 0) {
            DeferredRunnable.show(activity, activity.findViewById(R.id.adView), "Something went wrong. Please try again.");
            return;
        }
        Intent intent = new Intent(activity, AllDayBroadcastReceiver.class);
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // The extra carries wallpaperId, the same number that named the downloaded file.
        intent.putExtra(AllDayBroadcastReceiver.EXTRA_INDEX, activity.wallpaperId);
        activity.sendBroadcast(intent);
        BottomSheetDialog sheet = new BottomSheetDialog(activity, R.style.BottomSheetDialogTheme);
        // requestFeature must run before setContentView. A null window makes requireNonNull throw,
        // and any failure here only skips removing the title.
        try {
            Window window = sheet.getWindow();
            Objects.requireNonNull(window);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.getMessage();
        }
        sheet.setContentView(activity.getLayoutInflater().inflate(R.layout.rotewallchoosedialog, (ViewGroup) null));
        if (Build.VERSION.SDK_INT >= 35) {
            AppUtils.applyWindowInsets(sheet.getWindow());
        }
        sheet.findViewById(R.id.btnClose).setOnClickListener(new DialogActionClick(sheet, 1));
        // Closing the sheet closes the preview: the wallpaper is set.
        sheet.setOnDismissListener(dialog -> activity.finish());
        activity.runOnUiThread(new DialogShowTask(sheet, 1));
    }

    @Override
    public void onError(Error error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // The partly written file named by wallpaperId is removed before the message is shown.
        new File(activity.cacheDir, String.valueOf(activity.wallpaperId)).delete();
        DeferredRunnable.show(activity, activity.findViewById(R.id.adView), "Something went wrong. Please try again.");
    }
}
