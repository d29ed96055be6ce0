/*
 * One View.OnClickListener serves the main screen's lists: the int given at construction picks a
 * branch of onClick, and the stored target is cast to whatever that branch expects. The list
 * branches read a position from their view holder, stop on -1 or a position past the list, and
 * then start a preview activity with extras or update shared preferences. The image branch also
 * copies the whole list into a singleton store before starting the next screen. Any type number
 * without a branch falls through to the image-list branch. The library roles (drawer toggle,
 * dialog buttons, toolbar, floating menus) this class also carried are not built.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.allday.AllDayWallpapersFragment;
import app.catalog.WallpaperItemsHolder;
import app.gallery.CategoriesAdapter;
import app.gallery.CategoryCheckViewHolder;
import app.gallery.DoubleGridAdapter;
import app.gallery.DoubleViewHolder;
import app.gallery.DoubleWallpaperAdapter;
import app.gallery.FolderAdapter;
import app.gallery.FolderViewHolder;
import app.gallery.GridImageAdapter;
import app.gallery.GridImageHolder;
import app.gallery.ThumbnailHolder;
import app.gallery.WallpaperAdapter;
import app.gallery.WallpaperHolder;
import app.permissions.ObfuscatedStrings;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.Clock3DPreviewActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import models.CategoryItem;
import models.ThemeItem;
import models.WallpaperGroup;
import models.WallpaperItem;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick; it is final, so one instance always performs the same action.
     */
    public final int actionType;
    /**
     * Object the chosen branch casts and acts on; a target of the wrong type throws
     * ClassCastException when the view is clicked, not when the listener is built.
     */
    public final Object target;

    public DispatchingClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int type = this.actionType;
        Object obj = this.target;
        switch (type) {
            case 6:
                ThumbnailHolder clockHolder = (ThumbnailHolder) obj;
                WallpaperAdapter clockAdapter = clockHolder.owner;
                int clockPosition = clockHolder.getBindingAdapterPosition();
                if (clockPosition != -1) {
                    ArrayList clockItems = clockAdapter.items;
                    if (clockItems != null && clockItems.size() > clockPosition) {
                        // The preview gets only the clock's id under IMAGEID, with no list or
                        // position.
                        Intent intent = new Intent(clockAdapter.context, Clock3DPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("IMAGEID", ((ThemeItem) clockAdapter.items.get(clockPosition)).imageId);
                        intent.putExtras(bundle);
                        clockAdapter.context.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                DoubleViewHolder doubleHolder = (DoubleViewHolder) obj;
                DoubleWallpaperAdapter doubleAdapter = doubleHolder.adapter;
                int doublePosition = doubleHolder.getBindingAdapterPosition();
                if (doublePosition != -1) {
                    ArrayList doubleItems = doubleAdapter.wallpapers;
                    // Here the position must be strictly below the list size.
                    if (doubleItems != null && doublePosition < doubleItems.size() && doubleAdapter.selectListener != null) {
                        doubleAdapter.selectListener.onWallpaperSelected(doubleItems, doublePosition);
                    }
                }
                return;
            case 11:
                WallpaperHolder gridHolder = (WallpaperHolder) obj;
                DoubleGridAdapter gridAdapter = gridHolder.owner;
                int gridPosition = gridHolder.getBindingAdapterPosition();
                if (gridPosition != -1 && gridPosition < gridAdapter.wallpapers.size() && gridAdapter.clickListener != null) {
                    gridAdapter.clickListener.onWallpaperSelected(gridAdapter.wallpapers, gridPosition);
                }
                return;
            case 12:
                CategoryCheckViewHolder categoryHolder = (CategoryCheckViewHolder) obj;
                CategoriesAdapter categoryAdapter = categoryHolder.adapter;
                int categoryPosition = categoryHolder.getBindingAdapterPosition();
                if (categoryPosition != -1) {
                    List list = categoryAdapter.categories;
                    if (list != null && list.size() > categoryPosition) {
                        SharedPreferences.Editor prefEditor = categoryAdapter.prefs.edit();
                        String name = ((CategoryItem) categoryAdapter.categories.get(categoryPosition)).id;
                        // The checkbox state decides between adding and removing. The name tests
                        // match substrings in a fixed order, so a name containing both editors and
                        // toppick counts as editors and sets mode 1.
                        if (categoryHolder.checkBox.isChecked()) {
                            if (name.contains("editors")) {
                                prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 1).apply();
                            } else if (name.contains("toppick")) {
                                prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 2).apply();
                            } else if (name.contains("exclusive")) {
                                prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 3).apply();
                            } else if (name.contains("favorite")) {
                                prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 4).apply();
                            } else {
                                // Picking a regular category while a non-zero mode is active first
                                // resets the mode to 0 and drops the old selection, so the new
                                // pick starts a fresh set.
                                if (categoryAdapter.prefs.getInt(ObfuscatedStrings.categoryModeKey, 0) != 0) {
                                    prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 0).apply();
                                    categoryAdapter.selectedNames.clear();
                                }
                                categoryAdapter.selectedNames.add(name);
                                categoryAdapter.saveSelectedCategories(categoryAdapter.selectedNames);
                            }
                        } else if (name.contains("editors") || name.contains("toppick") || name.contains("exclusive") || name.contains("favorite")) {
                            prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 0).apply();
                            categoryAdapter.selectedNames.clear();
                            String stored = categoryAdapter.prefs.getString("AUTODOWNLOADSELECTEDCATS", "");
                            if (stored != null && !stored.isEmpty()) {
                                categoryAdapter.selectedNames.addAll(Arrays.asList(TextUtils.split(stored, "\u201a\u2017\u201a")));
                            }
                            if (categoryAdapter.selectedNames.isEmpty()) {
                                categoryAdapter.collectCategoryNames();
                            } else {
                                categoryAdapter.saveSelectedCategories(categoryAdapter.selectedNames);
                            }
                        } else {
                            prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 0).apply();
                            categoryAdapter.selectedNames.remove(name);
                            // Removing the last regular category never leaves the set empty: the
                            // mode becomes 1 and the same name is put back before saving.
                            if (categoryAdapter.selectedNames.size() == 0) {
                                prefEditor.putInt(ObfuscatedStrings.categoryModeKey, 1).apply();
                                categoryAdapter.selectedNames.add(name);
                            }
                            categoryAdapter.saveSelectedCategories(categoryAdapter.selectedNames);
                        }
                        // Runs after every branch above, so the list redraws with the new
                        // selection and mode.
                        categoryAdapter.refreshList();
                        return;
                    }
                    return;
                }
                return;
            case 13:
                FolderViewHolder folderHolder = (FolderViewHolder) obj;
                int pos = folderHolder.getBindingAdapterPosition();
                FolderAdapter folderAdapter = folderHolder.adapter;
                // With no listener registered, folder taps do nothing.
                if (folderAdapter.listener != null && pos != -1) {
                    ArrayList folders = folderAdapter.paths;
                    if (folders != null && folders.size() > pos) {
                        folderAdapter.listener.onDelete((String) folders.get(pos));
                        return;
                    }
                    return;
                }
                return;
            case 19:
                // The "active" label of the all-day tab opens the preview of the active set.
                AllDayWallpapersFragment allDay = (AllDayWallpapersFragment) obj;
                Context context = allDay.getContext();
                int activeId = allDay.preferences.getInt(ObfuscatedStrings.ALL_DAY_KEY, -1);
                if (context == null || activeId == -1) {
                    return;
                }
                String hours = "0";
                for (Object item : allDay.wallpapers) {
                    if (((WallpaperGroup) item).imageId == activeId) {
                        hours = ((WallpaperGroup) item).hours;
                        break;
                    }
                }
                Intent allDayIntent = new Intent(context, AllDayWallpaperPreviewActivity.class);
                allDayIntent.putExtra("ALLDAYID", activeId);
                allDayIntent.putExtra("ALLDAYHOURS", hours);
                context.startActivity(allDayIntent);
                return;
            default:
                GridImageHolder imageHolder = (GridImageHolder) obj;
                GridImageAdapter imageAdapter = imageHolder.owner;
                int imagePosition = imageHolder.getBindingAdapterPosition();
                if (imagePosition != -1) {
                    ArrayList images = imageAdapter.items;
                    if (images != null && images.size() > imagePosition) {
                        Intent intent2 = new Intent(imageAdapter.context, ImageDisplayActivity.class);
                        Bundle bundle3 = new Bundle();
                        // IMAGENUM is the index in the adapter's full list, not in the window
                        // passed below.
                        bundle3.putInt("IMAGENUM", imagePosition);
                        bundle3.putString("IMAGEID", ((WallpaperItem) imageAdapter.items.get(imagePosition)).id);
                        // Pass only a window of the list around the tapped image
                        if (imagePosition - 50 < 0) {
                            if (imagePosition + 1000 > imageAdapter.items.size()) {
                                bundle3.putSerializable("ARRAY", imageAdapter.items);
                            } else {
                                bundle3.putSerializable("ARRAY", new ArrayList(imageAdapter.items.subList(0, imagePosition + 990)));
                            }
                        } else if (imagePosition + 1000 > imageAdapter.items.size()) {
                            ArrayList allImages = imageAdapter.items;
                            bundle3.putSerializable("ARRAY", new ArrayList(allImages.subList(imagePosition - 40, allImages.size())));
                        } else {
                            bundle3.putSerializable("ARRAY", new ArrayList(imageAdapter.items.subList(imagePosition - 40, imagePosition + 990)));
                        }
                        ArrayList imageList = imageAdapter.items;
                        // The full list, not the window, is copied into WallpaperItemsHolder: an
                        // existing list is cleared and refilled.
                        WallpaperItemsHolder imageStore = WallpaperItemsHolder.INSTANCE;
                        ArrayList storedImages = imageStore.items;
                        if (storedImages != null) {
                            storedImages.clear();
                        } else {
                            imageStore.items = new ArrayList();
                        }
                        imageStore.items.addAll(imageList);
                        // The launcher receives the intent and the extras bundle separately, plus
                        // the tapped image's id.
                        imageAdapter.listener.launch(intent2, bundle3, ((WallpaperItem) imageAdapter.items.get(imagePosition)).id);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
