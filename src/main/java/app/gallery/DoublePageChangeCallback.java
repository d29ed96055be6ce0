package app.gallery;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.allday.DoubleWallpaperFragment;

/**
 * Page changes of the double wallpapers' vertical pager. For the fragment it remembers the page,
 * so the pager reopens there; for the adapter it makes the selected page current, restarts its
 * auto-slide and loads its images.
 */
public final class DoublePageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final DoubleWallpaperFragment fragment;
    public final DoubleWallpaperAdapter adapter;

    public DoublePageChangeCallback(DoubleWallpaperFragment fragment) {
        this.fragment = fragment;
        this.adapter = null;
    }

    public DoublePageChangeCallback(DoubleWallpaperAdapter adapter) {
        this.fragment = null;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment != null) {
            fragment.scrollPosition = position;
            return;
        }
        adapter.currentIndex = position;
        adapter.pauseAutoSlide();
        if (adapter.pager == null) {
            return;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) adapter.pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        if (holder instanceof DoubleViewHolder) {
            DoubleViewHolder page = (DoubleViewHolder) holder;
            adapter.currentHolder = page;
            page.lockContainer.setX(0.0f);
            page.lockContainer.setY(0.0f);
            page.lockContainer.setAlpha(1.0f);
            adapter.loadImages(page, true);
        }
    }
}
