/*
 * Acts on a PopupHelper in one of two ways, chosen by mode. Mode 0 applies the panel states
 * requested in pendingFlags and then clears the pending state. Any other mode shows the popup at
 * its anchor and reveals the anchor. It fades the anchor in from transparent when animation is on
 * and anchorView is already laid out, and shows it at once otherwise.
 */
package unnamed;

import android.view.View;

public final class ShowOrDismissRunnable implements Runnable {
    public final int mode;
    public final PopupHelper host;

    public ShowOrDismissRunnable(PopupHelper host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final PopupHelper host = this.host;

        switch (mode) {
            case 0: {
                // Both bits may be set, in which case panel state 0 is applied before 108.
                if ((host.pendingFlags & 1) != 0) {
                    host.setPanelState(0);
                }
                if ((host.pendingFlags & 0x1000) != 0) {
                    host.setPanelState(108);
                }
                // Cleared only after both checks, so a later run does not apply the same flags
                // again.
                host.pending = false;
                host.pendingFlags = 0;
                return;
            }
            default: {
                host.popup.showAtLocation(host.anchor, 55, 0, 0);
                ViewAnimator animator = host.animator;
                // A fade still running from an earlier show is cancelled so that two animations do
                // not drive the alpha at once.
                if (animator != null) {
                    animator.cancel();
                }

                if (host.animate) {
                    View contentView = host.anchorView;
                    // A view that has not been laid out is not animated and takes the instant path
                    // below.
                    if (contentView != null && contentView.isLaidOut()) {
                        host.anchor.setAlpha(0.0F);
                        ViewAnimator viewAnimation = ViewCache.animate(host.anchor);
                        viewAnimation.setAlpha(1.0F);
                        // The new animator is stored so that a later run can cancel it.
                        host.animator = viewAnimation;
                        viewAnimation.setListener(new ShowAnimationListener(this, 0));
                        return;
                    }
                }

                // The instant path sets full alpha and VISIBLE, used when animation is off or the
                // anchor view is not ready.
                host.anchor.setAlpha(1.0F);
                host.anchor.setVisibility(View.VISIBLE);
            }
        }
    }
}
