package app.functions;

import androidx.core.widget.NestedScrollView;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

/**
 * Short delayed steps posted by several screens; the kind picks the step and what the target is.
 */
public final class DelayedActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
                // The pro screen opens scrolled to its top.
                ((NestedScrollView) target).scrollTo(0, 0);
                return;
            case 20:
                // 7.5 s after a load request the AppLoader may ask for an interstitial again.
                ((AppLoader) target).adLoadAllowed = true;
                return;
            default:
        }
    }
}
