package app.ui.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

import java.util.WeakHashMap;

import insets.InsetsListener;

import views.InsetsSupport;
import views.ViewSupport;

/**
 * Splash screen runnable. Kind 0 reveals the skip button, 1 rotates messages, 2 arms the timers,
 * and others install the insets listener on rootContainer.
 */
public final class SplashRunnable implements Runnable {

    public final SplashScreen screen;
    public final int kind;

    public SplashRunnable(SplashScreen screen, int kind) {
        this.kind   = kind;
        this.screen = screen;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                screen.skipButton.setVisibility(View.VISIBLE);
                screen.skipButton.setOnClickListener(
                        new com.google.android.material.datepicker.k_2(this, 6));
            }
            case 1 -> {
                // messageIndex must be below messages.length when this runs. It is used before the
                // increment and reposted only while messages remain, so three messages show at 0,
                // 2 and 4 s, then stop.
                screen.messageText.setText(screen.messages[screen.messageIndex]);
                screen.messageIndex++;
                if (screen.messageIndex < screen.messages.length
                        && screen.messageHandler != null) {
                    // Removing before posting keeps at most one pending message callback.
                    screen.messageHandler.removeCallbacks(screen.messageRunnable);
                    screen.messageHandler.postDelayed(screen.messageRunnable, 2000);
                }
            }
            case 2 -> {
                // Needs the pending task and both handlers. Rearms the delayed runnable for 4000
                // ms and shows the first message immediately.
                if (screen.pendingTask != null
                        && screen.delayHandler != null
                        && screen.messageHandler != null) {
                    screen.delayHandler.removeCallbacks(screen.delayedRunnable);
                    screen.delayHandler.postDelayed(screen.delayedRunnable, 4000);
                    screen.messageHandler.post(screen.messageRunnable);
                }
            }
            default -> {
                View b = screen.findViewById(R.id.rootContainer);
                InsetsListener c = new InsetsListener(9);
                WeakHashMap d = ViewSupport.animators;
                InsetsSupport.setInsetsListener(b, c);
            }
        }
    }
}
