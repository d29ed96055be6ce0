/*
 * Receives decoded bitmaps from Glide and either saves them for the double wallpaper preview or
 * composes the next live wallpaper frame, with kind choosing which. Kinds 0 and 1 write the first
 * or second image to its file as JPEG, and kind 1 then has the activity validate the downloads.
 * Any other kind copies the bitmap into LiveWallpaperService, runs it through DialogHolder and
 * BitmapBlurer as the darken and blur preferences select, and draws it onto a screen-sized black
 * canvas stored as the engine's pendingBitmap. It then calls changeWallpaper. The originalBitmap
 * and wallpaperBitmap fields of the service carry the image from each stage to the next.
 */
package app.preview;

import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import hd.uhd.wallpapers.best.quality.activities.preview.DoubleWallpaperActivity;
import hd.uhd.wallpapers.best.quality.service.LiveWallpaperService;

import app.catalog.WallpaperRotator;
import app.permissions.BitmapBlurer;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import imaging.DialogHolder;

import unnamed.WallpaperEngine;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image target that, depending on {@code kind}, saves the loaded preview bitmaps of
 * {@link DoubleWallpaperActivity} or renders a new live wallpaper frame for
 * {@link WallpaperEngine}.
 */
public final class WallpaperResultHandler extends CustomTarget<Bitmap> {
    /**
     * kind fixes both the behaviour and the owner's type: 0 and 1 need a DoubleWallpaperActivity,
     * any other value a WallpaperEngine. A mismatch throws ClassCastException on the first
     * callback.
     */
    public final int kind;
    public final Object owner;

    public WallpaperResultHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Clearing needs no cleanup for any kind, because each branch writes the bitmap to a file
        // or copies it and keeps no reference to the resource.
        switch (this.kind) {
            case 0:
            case 1:
            default:
        }
    }

    /**
     * On failure only kind 1 still calls validateDownloads, even though no second file was
     * written. The live wallpaper still calls changeWallpaper, and kind 0 does nothing.
     */
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                DoubleWallpaperActivity.validateDownloads((DoubleWallpaperActivity) this.owner);
                return;
            default:
                ((WallpaperEngine) this.owner).changeWallpaper();
                return;
        }
    }

    private final void onPlaceholderStart(Drawable placeholder) {
    }

    private final void onPlaceholderEnd(Drawable placeholder) {
    }

    private final void onLoadPending(Drawable loadPendingDrawable) {
    }

    private final void onDrawableReleased(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        float serviceBlurIntensity;
        switch (this.kind) {
            case 0:
                DoubleWallpaperActivity doubleWallpaperActivity = (DoubleWallpaperActivity) this.owner;
                // Any existing file is deleted before the JPEG is written at quality 96. Unlike
                // kind 1, an IOException here ends the call with no follow-up.
                if (doubleWallpaperActivity.firstImageFile.exists()) {
                    doubleWallpaperActivity.firstImageFile.delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(doubleWallpaperActivity.firstImageFile)) {
                    resource.compress(Bitmap.CompressFormat.JPEG, 96, fileOutputStream);
                    fileOutputStream.flush();
                    return;
                } catch (IOException iOException) {
                    return;
                }
            case 1:
                DoubleWallpaperActivity doubleWallpaperActivity2 = (DoubleWallpaperActivity) this.owner;
                if (doubleWallpaperActivity2.secondImageFile.exists()) {
                    doubleWallpaperActivity2.secondImageFile.delete();
                }
                // validateDownloads runs after the write both on success and on IOException, so
                // the activity checks the files once the second image is handled.
                try (FileOutputStream fileOutputStream2 = new FileOutputStream(doubleWallpaperActivity2.secondImageFile)) {
                    resource.compress(Bitmap.CompressFormat.JPEG, 96, fileOutputStream2);
                    fileOutputStream2.flush();
                    fileOutputStream2.close();
                    DoubleWallpaperActivity.validateDownloads(doubleWallpaperActivity2);
                    return;
                } catch (IOException iOException2) {
                    DoubleWallpaperActivity.validateDownloads(doubleWallpaperActivity2);
                    return;
                }
            default:
                WallpaperEngine wallpaperController = (WallpaperEngine) this.owner;
                LiveWallpaperService service = wallpaperController.service;
                // With darkening on, the copy goes to originalBitmap as the input for
                // DialogHolder. With it off, the copy goes straight to wallpaperBitmap and
                // originalBitmap keeps its previous value.
                if (service.preferences.getBoolean("DARKEN_SETTING_ON_OFF", true)) service.originalBitmap = resource.copy(resource.getConfig(), resource.isMutable());
                else service.wallpaperBitmap = resource.copy(resource.getConfig(), resource.isMutable());
                // Automatic or unset modes count as day.
                wallpaperController.nightMode = ((UiModeManager) service.getSystemService(Context.UI_MODE_SERVICE)).getNightMode() == UiModeManager.MODE_NIGHT_YES;
                if (service.preferences.getBoolean("DARKEN_SETTING_ON_OFF", true)) {
                    // In the system-dependent mode, DialogHolder renders the image only while
                    // night mode is set, and in day mode wallpaperBitmap is a plain copy of
                    // originalBitmap. Without that mode DialogHolder always renders it. In both
                    // cases the intensity defaults to 10.
                    if (service.preferences.getBoolean("DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER", false)) {
                        if (wallpaperController.nightMode) {
                            DialogHolder dialogHolder = new DialogHolder();
                            dialogHolder.bitmap = service.originalBitmap;
                            dialogHolder.setIntensity(service.preferences.getInt("DARKEN_WALL_INTENSITY", 10));
                            service.wallpaperBitmap = dialogHolder.render();
                        } else {
                            Bitmap bitmap3 = service.originalBitmap;
                            service.wallpaperBitmap = bitmap3.copy(bitmap3.getConfig(), service.originalBitmap.isMutable());
                        }
                    } else {
                        DialogHolder dialogHolder = new DialogHolder();
                        dialogHolder.bitmap = service.originalBitmap;
                        dialogHolder.setIntensity(service.preferences.getInt("DARKEN_WALL_INTENSITY", 10));
                        service.wallpaperBitmap = dialogHolder.render();
                    }
                }
                if (service.preferences.getInt("BLUR_WALL_INTENSITY", 0) > 0) {
                    // The current wallpaperBitmap is first copied into originalBitmap, so the blur
                    // starts from the DialogHolder output when that step ran. If wallpaperBitmap
                    // is null or recycled, originalBitmap is blurred as it stands.
                    if (!(service.wallpaperBitmap == null || service.wallpaperBitmap.isRecycled())) {
                        Bitmap currentBitmap = service.wallpaperBitmap;
                        service.originalBitmap = currentBitmap.copy(currentBitmap.getConfig(), service.wallpaperBitmap.isMutable());
                    }
                    BitmapBlurer blurEffect = new BitmapBlurer();
                    blurEffect.radius = 10.0f;
                    blurEffect.scale = 0.5f;
                    blurEffect.context = service;
                    blurEffect.bitmap = service.originalBitmap;
                    serviceBlurIntensity = (float) service.preferences.getInt("BLUR_WALL_INTENSITY", 0);
                    // The radius equals the intensity only strictly between 0 and 25. For example,
                    // intensity 12 gives radius 12, while 25 and 40 both give the cap of 25.
                    if (serviceBlurIntensity < 25.0f && serviceBlurIntensity > 0.0f) {
                        blurEffect.radius = serviceBlurIntensity;
                    } else {
                        blurEffect.radius = 25.0f;
                    }
                    try {
                        // The scale ends at 1.0 and replaces the 0.5 set above.
                        blurEffect.scale = 1.0f;
                    } catch (OutOfMemoryError unused) {
                    }
                    service.wallpaperBitmap = blurEffect.blur();
                }
                int originalWidth = service.wallpaperBitmap.getWidth();
                int originalHeight = service.wallpaperBitmap.getHeight();
                int nX = 0;
                int nY = 0;
                // Offsets use the screen size after the same fallback as applied below. With
                // screen 1080x1920 and image 1000x2000, the ratio 2.0 > 1.78, so nX = 540
                // - 500 = 40 and nY stays 0.
                if (!wallpaperController.drawAtOrigin) {
                    int displayHeight = service.screenHeight;
                    int displayWidth = service.screenWidth;
                    if (displayWidth <= 500 || displayHeight <= 500) {
                        displayWidth = 1080;
                        displayHeight = 1920;
                    }
                    // Center the image along the axis on which it is smaller than the screen
                    if ((float) originalHeight / originalWidth > (float) displayHeight / displayWidth) {
                        // Offsets go negative when the image is larger than the screen. With
                        // screen 1080x1920 and image 1440x2000, the ratio 1.39 is not above 1.78,
                        // so nY = 960 - 1000 = -40. The image moves up 40 px and loses 40 px at
                        // the top and the bottom, and drawn at x 0 it loses 360 px on the right.
                        nX = (displayWidth / 2) - (originalWidth / 2);
                    } else {
                        nY = (displayHeight / 2) - (originalHeight / 2);
                    }
                }
                Bitmap bitmap4 = service.wallpaperBitmap;
                wallpaperController.pendingBitmap = bitmap4.copy(bitmap4.getConfig(), service.wallpaperBitmap.isMutable());
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                // The fallback size is written into the service itself, so later frames also use
                // 1080x1920.
                if (service.screenWidth <= 500 || service.screenHeight <= 500) {
                    service.screenWidth = 1080;
                    service.screenHeight = 1920;
                }
                // The canvas is screen-sized ARGB_8888 and is filled black first, so any area the
                // image doesn't cover shows black.
                wallpaperController.pendingBitmap = Bitmap.createBitmap(service.screenWidth, service.screenHeight, config);
                Canvas canvas = new Canvas(wallpaperController.pendingBitmap);
                canvas.drawColor(service.getResources().getColor(android.R.color.black, service.getTheme()));
                // With drawAtOrigin the image is pinned to the top-left corner, and nX and nY were
                // never changed from 0.
                if (wallpaperController.drawAtOrigin) {
                    canvas.drawBitmap(service.wallpaperBitmap, 0.0f, 0.0f, null);
                } else {
                    canvas.drawBitmap(service.wallpaperBitmap, (float) nX, (float) nY, null);
                }
                // The rotator's random index is reset to 0 before changeWallpaper takes the new
                // pendingBitmap.
                WallpaperRotator.wallpapersLastRandomIndex = 0;
                wallpaperController.changeWallpaper();
                return;
        }
    }
}
