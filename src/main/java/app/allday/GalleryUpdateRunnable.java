/*
 * Runs one step of switching DoubleWallpaperFragment between a vertical pager and a grid, chosen
 * by action. The default action reads VIEWTYPEDOUBLE. A value of 0 saves the grid position,
 * detaches the grid, and posts action 2 to hide it and action 3 to build the pager. Any other
 * value detaches the pager, and posts action 0 to hide it and action 1 to fill the grid. Actions 1
 * and 3 queue the fragment's refreshRunnable again after 600 ms, and action 4 calls applyViewType.
 */
package app.allday;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import androidx.viewpager2.widget.CompositePageTransformer;
import app.permissions.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Objects;

public final class GalleryUpdateRunnable implements Runnable {

    public final DoubleWallpaperFragment fragment;
    public final int action;
    public GalleryUpdateRunnable(DoubleWallpaperFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {

        switch (action) {
            case 2:
                fragment.recyclerView.setVisibility(View.GONE);
                break;

            case 0:
                fragment.viewPager.setVisibility(View.GONE);
                break;

            case 3:
                final GalleryUpdateRunnable refreshRunnable = fragment.refreshRunnable;
                final Handler handler = fragment.handler;
                // When the fragment has left its host, every pending handler task is cleared and
                // the step stops, so no further steps run against it.
                if (!fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                // Setup runs only while the pager has no adapter; once one is attached, later runs
                // just clear the pending handler tasks.
                if (fragment.viewPager != null &&
                        fragment.viewPager.getAdapter() == null) {
                    fragment.viewPager.setVisibility(View.VISIBLE);
                    // The transformer and the spacing are added once, because addItemDecoration
                    // would otherwise stack another spacing on each run.
                    if (!fragment.transformersApplied) {
                        // Worked example with a measured pager height of 1000 and a screen width
                        // of 1080. Page height is 720 and page width 335.25. The vertical offset
                        // is 140 and the horizontal offset 372.375, used as 372 for spacing. The
                        // transformer offset is 299.6, the margins are top 30, sides 8 and bottom
                        // 14, and the clock top margin is (720 − 44) × 0.15 = 101.
                        double horizontalOffset = fragment.getResources().getDisplayMetrics().widthPixels;
                        double pageHeight = fragment.viewPager.getMeasuredHeight();
                        // Page height is 72% of the pager's measured height, and page width keeps
                        // a 0.465625 ratio to that height.
                        pageHeight = (float) (pageHeight - fragment.viewPager.getMeasuredHeight() * 0.28f);
                        double pageWidth = pageHeight*0.46562500f;
                        double verticalOffset = fragment.viewPager.getMeasuredHeight()/2f;
                        verticalOffset = (float) (verticalOffset - (float) pageHeight/2);
                        horizontalOffset = horizontalOffset/2 - pageWidth/2;
                        // Keeps one page laid out on each side, so the neighbours exist for the
                        // transformer to place.
                        fragment.viewPager.setOffscreenPageLimit(1);
                        CompositePageTransformer transformerGroup = new CompositePageTransformer();
                        ScaleTranslateTransformer transformer =
                                new ScaleTranslateTransformer(0.14 * verticalOffset + verticalOffset + verticalOffset);
                        transformerGroup.addTransformer(transformer);
                        int topSize = (int) (0.0427 * pageHeight);
                        int sideSize = (int) (pageWidth * 0.0246);
                        int bottomSize = (int) (0.01979 * pageHeight);
                        fragment.pagerAdapter.marginTop = topSize;
                        fragment.pagerAdapter.marginLeft = sideSize;
                        fragment.pagerAdapter.marginRight = sideSize;
                        fragment.pagerAdapter.marginBottom = bottomSize;
                        fragment.pagerAdapter.clockTopMargin = (int) (((int) pageHeight - (topSize + bottomSize)) * 0.15);
                        fragment.viewPager.setPageTransformer(transformerGroup);
                        fragment.viewPager.addItemDecoration(
                                new SpacingItemDecoration((int) horizontalOffset, (int) verticalOffset));
                        fragment.transformersApplied = true;
                    }
                    fragment.pagerAdapter.setWallpapers(fragment.wallpaperList);
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    // Opens without animation at scrollPosition, the grid position saved by the
                    // default action.
                    fragment.viewPager.setCurrentItem(fragment.scrollPosition, false);
                    // Clearing all pending handler tasks first leaves refreshRunnable as the one
                    // task queued on this handler.
                    handler.removeCallbacks(refreshRunnable);
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(refreshRunnable, 600);
                }
                else {
                    handler.removeCallbacks(refreshRunnable);
                    handler.removeCallbacksAndMessages(null);
                }
                break;

            case 1:
                final GalleryUpdateRunnable refreshRunnable2 = fragment.refreshRunnable;
                final Handler handler2 = fragment.handler;
                if (fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()) {
                    if (fragment.recyclerView != null && fragment.recyclerView.getAdapter() == null) {
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        // replace the grid items and notify the adapter of the change
                        ArrayList gridItems = fragment.gridAdapter.wallpapers;
                        // The old size is taken before clearing, so the removal covers every
                        // former row. For example, 30 old and 40 new items give removed(0, 30) and
                        // then inserted(0, 40).
                        int oldSize = gridItems.size();
                        gridItems.clear();
                        gridItems.addAll(fragment.wallpaperList);
                        fragment.gridAdapter.notifyItemRangeRemoved(0, oldSize);
                        fragment.gridAdapter.notifyItemRangeInserted(0, gridItems.size());
                        fragment.recyclerView.setAdapter(fragment.gridAdapter);
                        try {
                            // Restores the position saved when the grid was last left; a missing
                            // layout manager is ignored.
                            Objects.requireNonNull(fragment.recyclerView.getLayoutManager()).scrollToPosition(fragment.scrollPosition);
                        }
                        catch (Exception ignored) {
                        }
                        handler2.removeCallbacks(refreshRunnable2);
                        handler2.removeCallbacksAndMessages(null);
                        handler2.postDelayed(refreshRunnable2, 600);
                    }
                    else {
                        handler2.removeCallbacks(refreshRunnable2);
                        handler2.removeCallbacksAndMessages(null);
                    }
                }
                else {
                    handler2.removeCallbacks(refreshRunnable2);
                    handler2.removeCallbacksAndMessages(null);
                }
                break;

            case 4:
                if (fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()) {
                    fragment.applyViewType();
                }
                break;

            default:
                fragment.handler.removeCallbacks(fragment.refreshRunnable);
                fragment.handler.removeCallbacksAndMessages(null);
                // VIEWTYPEDOUBLE defaults to 1, so with no stored value the grid is used.
                if (fragment.prefs.getInt("VIEWTYPEDOUBLE", 1) == 0) {
                    try {
                        // The first visible grid item is kept, so the pager opens on the same
                        // wallpaper. If the cast or the lookup fails, the previous scrollPosition
                        // stays.
                        fragment.scrollPosition = Objects.requireNonNull((GridLayoutManager) fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    }
                    catch (Exception ignored) {
                    }
                    fragment.recyclerView.setAdapter(null);
                    // Hiding and building are posted to each view's queue, so they run after this
                    // step ends rather than inside it.
                    fragment.recyclerView.post(new GalleryUpdateRunnable(fragment, 2));
                    fragment.viewPager.setVisibility(View.VISIBLE);
                    fragment.viewPager.post(new GalleryUpdateRunnable(fragment, 3));
                }
                else {
                    fragment.viewPager.setAdapter(null);
                    fragment.viewPager.post(new GalleryUpdateRunnable(fragment, 0));
                    fragment.recyclerView.post(new GalleryUpdateRunnable(fragment, 1));
                }
                break;
        }
    }
}
