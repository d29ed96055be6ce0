/*
 * Click handler shared by two kinds of target, with the mode saying how to treat the stored
 * object. Mode 0 casts it to a Slider and moves the slider to the stored position. Any other mode
 * casts it to a WallpaperAdapter and opens AllDayWallpaperPreviewActivity for the item at that
 * position, passing the item's image id and hours.
 */
package app.settings.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.slider.Slider;

import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;

import app.gallery.WallpaperAdapter;

import models.WallpaperGroup;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Its runtime type must match the mode, or the cast in onClick throws ClassCastException.
     */
    public final Object target;
    public final int mode;
    public final int position;

    /**
     * Arguments come in the order target, position, mode, which differs from the order of the
     * fields.
     */
    public ItemClickListener(Object obj, int i, int i2) {
        this.mode = i2;
        this.target = obj;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((Slider) obj).setValue((float) this.position);
                return;
            default:
                WallpaperAdapter wallpaperAdapter = (WallpaperAdapter) obj;
                int i2 = this.position;
                // A position of -1 or one at or past the end of the list is ignored, so the click
                // opens nothing.
                if (i2 != -1 && wallpaperAdapter.items.size() > i2) {
                    Intent intent = new Intent(wallpaperAdapter.context, AllDayWallpaperPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // ALLDAYID and ALLDAYHOURS are the extras keys the preview activity must read.
                    bundle.putInt("ALLDAYID", ((WallpaperGroup) wallpaperAdapter.items.get(i2)).imageId);
                    bundle.putString("ALLDAYHOURS", ((WallpaperGroup) wallpaperAdapter.items.get(i2)).hours);
                    intent.putExtras(bundle);
                    wallpaperAdapter.context.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
