/*
 * Receives a list of wallpapers and a position within it.
 */
package app.gallery;

import java.util.ArrayList;

public interface WallpaperSelectListener {
    void onWallpaperSelected(ArrayList wallpapers, int position);
}
