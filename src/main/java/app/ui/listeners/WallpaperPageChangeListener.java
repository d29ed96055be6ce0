/*
 * Reacts to page changes in two pagers: type 0 belongs to MainActivity's main tabs and any other
 * type to ImageDisplayActivity's wallpaper preview. On the main screen, a selection sets the
 * toolbar title, stores the page, refreshes the auto-changer card when the page matches the mode,
 * and toggles the secure window flag. In the preview, a selection resets ad state, queues an image
 * count request and reloads the download count. It then styles the wallpaper button and secure
 * flag from that count. Scroll callbacks do nothing except close the preview's action menu when a
 * drag begins.
 */
package app.ui.listeners;

import android.view.View;
import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;

import androidx.viewpager.widget.ViewPager;
import com.android.volley.Request;
import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.MainActivity;
import hd.uhd.wallpapers.best.quality.activities.preview.ImageDisplayActivity;
import models.WallpaperItem;
import app.permissions.AppUtils;
import app.preview.ImageCountRequest;

public final class WallpaperPageChangeListener implements ViewPager.OnPageChangeListener {

    public final int type;
    /**
     * This field is cast to MainActivity for type 0 and to ImageDisplayActivity otherwise, so the
     * type must match the activity passed in.
     */
    public final AppCompatActivity activity;

    public WallpaperPageChangeListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    private final void onMainPageScrollStateChanged(int state) {
    }

    private final void onMainPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private final void onPreviewPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.type) {
            case 0:
                return;
            default:
                // Close the open menu once the user starts dragging.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && ((ImageDisplayActivity) this.activity).actionMenu.isOpened()) {
                    ((ImageDisplayActivity) this.activity).actionMenu.close(true);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        String title;
        boolean shouldUpdateCard = true;
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                // For pro users the card refreshes only for mode 1 on page 2, mode 2 on page 3, or
                // mode 3 on page 4. For example, mode 2 on page 3 refreshes, while mode 2 on page
                // 2 does not.
                if (mainActivity.isPro) {
                    if (mainActivity.autoChangerMode != 1 || position != 2) {
                        if (mainActivity.autoChangerMode != 2 || position != 3) {
                            if (mainActivity.autoChangerMode != 3 || position != 4) {
                                shouldUpdateCard = false;
                            }
                        }
                    }
                    if (shouldUpdateCard) {
                        mainActivity.updateAutoChangerCard();
                    }
                    // Pro users get five titles in page order, and any position past 4 falls back
                    // to "4K Wallpapers".
                    switch (position) {
                        case 0:
                            title = "Categories";
                            break;
                        case 1:
                            title = "4K Wallpapers";
                            break;
                        case 2:
                            title = "Double Wallpapers";
                            break;
                        case 3:
                            title = "3D Clock Wallpapers";
                            break;
                        case 4:
                            title = "All Day Wallpapers";
                            break;
                        default:
                            title = "4K Wallpapers";
                            break;
                    }
                } else {
                    // The free title list has no clock entry, so mode 1 pairs with page 2 and mode
                    // 3 with page 3. Mode 2 never refreshes the card here.
                    if (mainActivity.autoChangerMode != 1 || position != 2) {
                        if (mainActivity.autoChangerMode != 3 || position != 3) {
                            shouldUpdateCard = false;
                        }
                    }
                    if (shouldUpdateCard) {
                        mainActivity.updateAutoChangerCard();
                    }
                    // Free users see four titles, and position 1 reaches "4K Wallpapers" through
                    // the default case.
                    switch (position) {
                        case 0:
                            title = "Categories";
                            break;
                        case 2:
                            title = "Double Wallpapers";
                            break;
                        case 3:
                            title = "All Day Wallpapers";
                            break;
                        default:
                            title = "4K Wallpapers";
                            break;
                    }
                }
                mainActivity.toolbar.setTitle(title);
                mainActivity.lastPage = position;
                // FLAG_SECURE keeps the window out of screenshots and non-secure displays from
                // position 2 upward. The flag stays on the window until removed, so it has to be
                // cleared again on the first two pages.
                if (position >= 2) {
                    mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                break;
            default:
                ImageDisplayActivity imageDisplayActivity = (ImageDisplayActivity) this.activity;
                // The ad counters restart at zero for each newly selected wallpaper.
                imageDisplayActivity.adInitializationCount = 0;
                imageDisplayActivity.postWatchAdState = 0;
                imageDisplayActivity.currentPosition = position;
                imageDisplayActivity.updateCategoryLabel(position);
                // Each selection queues a fresh image count request with caching off, so the count
                // is never served from a stored response. The tag lets every such request be
                // cancelled together by tag.
                Request<?> imageCountRequest = new ImageCountRequest(imageDisplayActivity, position, 0);
                imageCountRequest.setShouldCache(false);
                imageCountRequest.setTag("ImageDisplayActivity");
                imageDisplayActivity.adLoader.add(imageCountRequest);
                // When the position is past the end of the list, imageId keeps its previous value,
                // so the download count below is read for that earlier image.
                if (imageDisplayActivity.wallpapers.size() > imageDisplayActivity.currentPosition) {
                    imageDisplayActivity.imageId = ((WallpaperItem) imageDisplayActivity.wallpapers.get(imageDisplayActivity.currentPosition)).id;
                }
                imageDisplayActivity.downloadCount = imageDisplayActivity.galleryViewModel.getDownloadCount(imageDisplayActivity.imageId);
                // Adds 0.5 to "ioffset" on every selection, starting from 2.0 when the key is
                // unset. For example, the first selection stores 2.5 and the next stores 3.0.
                imageDisplayActivity.preferences.edit().putFloat("ioffset", imageDisplayActivity.preferences.getFloat("ioffset", 2.0f) + 0.5f).apply();
                // At three or more downloads, a user who is not unlocked gets the lock icon on the
                // pro-styled button, which is always made visible. An unlocked user keeps the
                // download button, and the window becomes secure in both cases. Below three, the
                // plain download button follows controlsVisible and the secure flag is cleared.
                if (imageDisplayActivity.downloadCount >= 3) {
                    if (!AppUtils.isUnlocked(imageDisplayActivity.preferences)) {
                        imageDisplayActivity.wallpaperButton.setImageResource(R.drawable.ic_icon_lock_close_light);
                        imageDisplayActivity.wallpaperButton.setBackground(imageDisplayActivity.getResources().getDrawable(R.drawable.round_button_pro_gradient, imageDisplayActivity.getTheme()));
                        imageDisplayActivity.wallpaperButton.setVisibility(View.VISIBLE);
                    } else {
                        imageDisplayActivity.wallpaperButton.setImageResource(R.drawable.ic_baseline_download_24);
                        imageDisplayActivity.wallpaperButton.setBackground(imageDisplayActivity.getResources().getDrawable(R.drawable.round_button, imageDisplayActivity.getTheme()));
                        // The button shows only while
                        // isFirstLoad is set.
                        if (!imageDisplayActivity.controlsVisible) {
                            imageDisplayActivity.wallpaperButton.setVisibility(View.GONE);
                        } else {
                            imageDisplayActivity.wallpaperButton.setVisibility(View.VISIBLE);
                        }
                    }
                    imageDisplayActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    imageDisplayActivity.wallpaperButton.setImageResource(R.drawable.ic_baseline_download_24);
                    imageDisplayActivity.wallpaperButton.setBackground(imageDisplayActivity.getResources().getDrawable(R.drawable.round_button, imageDisplayActivity.getTheme()));
                    if (imageDisplayActivity.controlsVisible) {
                        imageDisplayActivity.wallpaperButton.setVisibility(View.VISIBLE);
                    } else {
                        imageDisplayActivity.wallpaperButton.setVisibility(View.GONE);
                    }
                    imageDisplayActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                break;
        }
    }
}
