package dialogs;

import java.util.List;

import hd.uhd.wallpapers.best.quality.activities.InAppProActivity;

import app.ui.listeners.InAppProRunnable;

/**
 * Posted to the UI thread once new product details arrive. Kind 8: the pro screen lists them afresh
 * (the filtered products of its AppLoader) and hides its progress bar when there are any.
 */
public final class DialogShowRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final List<?> items;
    public final boolean flag;

    public DialogShowRunnable(int kind, Object target, List<?> items, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.items = items;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 8) {
            InAppProActivity activity = (InAppProActivity) target;
            if (activity.isDestroyed() || activity.isFinishing() || activity.adapter == null) return;
            activity.adapter.basePriceMicros = -1;
            activity.adapter.loadProducts(activity, activity.appLoader.getFilteredProductDetails());
            activity.adapter.notifyDataSetChanged();
            new InAppProRunnable(activity, 2).run();
        }
    }
}
