/*
 * Sends a view's touch events to one of four static handlers on the ad activity; the integer
 * variant chosen at construction picks the handler. The handler's boolean result becomes the
 * onTouch result, so the handler decides whether the event is consumed.
 */
package ad.activity;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

/**
 * Touch listener that forwards to one of the ad activity's touch handlers, chosen by variant.
 */
public final class AdTouchListener implements View.OnTouchListener {
    public final int variant;
    public final InMobiAdActivity activity;

    public AdTouchListener(InMobiAdActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motion) {
        switch (variant) {
            case 0:
                return InMobiAdActivity.a(activity, view, motion);
            case 1:
                return InMobiAdActivity.b(activity, view, motion);
            case 2:
                return InMobiAdActivity.c(activity, view, motion);
            // Any variant other than 0, 1 or 2, negatives included, falls through to d.
            default:
                return InMobiAdActivity.d(activity, view, motion);
        }
    }
}
