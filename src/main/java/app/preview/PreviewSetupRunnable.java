/*
 * Runnable steps for the all-day wallpaper preview, selected by step. Step 0 shows the loading
 * sheet, 3 creates it expanded, 1 defers step 2 onto the view pager's queue, and 2 sizes and
 * attaches the pager once. Any other value installs a window-insets listener on the root view.
 * Step 2 reads measured sizes, so it is reached through step 1's post rather than run directly.
 */
package app.preview;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.preview.AllDayWallpaperPreviewActivity;

import app.permissions.SpacingItemDecoration;
import app.wallpaper.support.WindowInsetsListener;

import androidx.core.view.ViewCompat;

public final class PreviewSetupRunnable implements Runnable {
    public final int step;
    @NonNull
    public final AllDayWallpaperPreviewActivity activity;

    public PreviewSetupRunnable(@NonNull AllDayWallpaperPreviewActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.step) {
            case 0: {
                activity.loadingDialog.show();
                break;
            }

            case 1: {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // Posting to the pager queues step 2 on the UI thread behind pending layout
                    // work. The lifecycle check keeps it from being queued for a closing activity.
                    activity.viewPager.post(new PreviewSetupRunnable(activity, 2));
                }
                break;
            }

            case 2: {
                final PreviewSetupRunnable mPreviewSetupRunnable = activity.setupRunnable;
                final Handler mHandler = activity.handler;

                // A null adapter means setup has not run yet, so this branch runs once. Later runs
                // find the adapter set and only clear the handler.
                if (activity.viewPager != null && activity.viewPager.getAdapter() == null
                        && !activity.isDestroyed() && !activity.isFinishing()) {

                    final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    int height = activity.viewPager.getMeasuredHeight();
                    float aspectRatio = 2.147651f;// page height to width ratio
                    // Example: a pager height of 1600 on a 1080 px screen gives width 745, which
                    // fits, so top is 0. A height of 2400 gives 1117, which is too wide, so width
                    // becomes 972, height 2087 and top (2400 − 2087) / 2 = 156.
                    int width = (int) (height * 0.465625f);
                    final int top;
                    if (width > screenWidth) {
                        width = screenWidth - (int) (0.1 * screenWidth);
                        height = (int) (width * aspectRatio);
                        top = (activity.viewPager.getMeasuredHeight() - height) / 2;
                    } else {
                        top = 0;
                    }

                    int padding = (screenWidth / 2) - (width / 2);
                    // With width 745 on a 1080 screen, padding = 540 − 372 = 168 and (1080 − 745)
                    // % 45 = 20. So snapLeft = 213 − 20 + 168 = 361, the per-page shift handed to
                    // the transformer.
                    final int snapLeft = ((padding + 45) - ((screenWidth - width) % 45)) + padding;
                    activity.viewPager.setOffscreenPageLimit(1);

                    androidx.viewpager2.widget.CompositePageTransformer compositePageTransformer = new androidx.viewpager2.widget.CompositePageTransformer();
                    compositePageTransformer.addTransformer(new DepthPageTransformer(snapLeft
                            , 0));

                    // Card margins scale with the page. For 1600 by 745 they come to top 68, sides
                    // 18 and bottom 31, leaving 1501 px, so clockTopMargin is 225.
                    activity.adapter.marginTop = (int) (height * (0.04270));
                    activity.adapter.marginLeft = (int) (width * (0.02460));
                    activity.adapter.marginRight = (int) (width * (0.02460));
                    activity.adapter.marginBottom = (int) (height * 0.01979);
                    int freeHeight = height - (activity.adapter.marginTop + activity.adapter.marginBottom);
                    activity.adapter.clockTopMargin = (int) (freeHeight * 0.150);

                    activity.viewPager.setPageTransformer(compositePageTransformer);
                    activity.viewPager.addItemDecoration(new SpacingItemDecoration(padding, top));
                    activity.viewPager.setAdapter(activity.adapter);
                    activity.viewPager.setCurrentItem(activity.selectedIndex, false);

                    // removeCallbacksAndMessages(null) empties the whole handler queue, so the
                    // repost of setupRunnable 600 ms later is the only item left pending.
                    mHandler.removeCallbacks(mPreviewSetupRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(mPreviewSetupRunnable, 600);
                } else {
                    mHandler.removeCallbacks(mPreviewSetupRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;
            }

            case 3: {
                activity.loadingDialog.create();
                // 3 = expanded state
                activity.loadingDialog.getBehavior().setState(3);
                break;
            }

            default: {
                View rootView = activity.findViewById(R.id.rootContainer);
                final WindowInsetsListener listener = new WindowInsetsListener(13);
                ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
                break;
            }
        }
    }
}
