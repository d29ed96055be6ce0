package app.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.permissions.AppUtils;

import java.io.File;

/**
 * Glide target of the all-day wallpaper: the decrypted image of the current hour, loaded at
 * screen size, is set as the wallpaper. The decrypted copy and the day's TEMP folder are deleted
 * afterwards, whether the load worked or not.
 */
public final class AllDayWallpaperTarget extends CustomTarget<Bitmap> {
    public final File tempFile;
    public final Context context;
    public final ContextWrapper contextWrapper;
    public final File directory;

    public AllDayWallpaperTarget(File tempFile, Context context, ContextWrapper contextWrapper, File directory) {
        this.tempFile = tempFile;
        this.context = context;
        this.contextWrapper = contextWrapper;
        this.directory = directory;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            WallpaperManager.getInstance(context).setBitmap(resource);
        } catch (Exception ignored) {
        }
        cleanUp();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        cleanUp();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    private void cleanUp() {
        AppUtils.deleteFile(tempFile);
        AppUtils.deleteFile(new File(directory, "TEMP"));
    }
}
