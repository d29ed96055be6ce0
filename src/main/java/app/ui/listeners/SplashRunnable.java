/*
 * Posted tasks for the splash screen, chosen by kind. Kind 0 shows the status view and makes it
 * call proceed when clicked. Kind 1 shows the next loading message, and kind 2 restarts the
 * message and connect timers. Any other kind attaches an insets listener to the root container.
 */
package app.ui.listeners;

import android.view.View;

import hd.uhd.wallpapers.best.quality.R;
import hd.uhd.wallpapers.best.quality.activities.SplashScreen;

import androidx.core.view.ViewCompat;

import app.wallpaper.support.WindowInsetsListener;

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
                // The skip button tries the launch again.
                screen.statusView.setVisibility(View.VISIBLE);
                screen.statusView.setOnClickListener(v -> screen.proceed());
            }
            case 1 -> {
                // messageIndex must be below the array length when this runs. The next step is
                // posted only while messages remain: with 3 messages, the third run shows index 2,
                // moves to 3 and posts nothing more.
                screen.statusTextView.setText(screen.loadingMessages[screen.messageIndex]);
                screen.messageIndex++;
                if (screen.messageIndex < screen.loadingMessages.length
                        && screen.connectHandler != null) {
                    // Any connectTask already waiting is removed first, so at most one stays
                    // queued.
                    screen.connectHandler.removeCallbacks(screen.connectTask);
                    screen.connectHandler.postDelayed(screen.connectTask, 2000);
                }
            }
            case 2 -> {
                if (screen.downloadTask != null
                        && screen.messageHandler != null
                        && screen.connectHandler != null) {
                    screen.messageHandler.removeCallbacks(screen.messageTask);
                    screen.messageHandler.postDelayed(screen.messageTask, 4000);
                    screen.connectHandler.post(screen.connectTask);
                }
            }
            default -> {
                View b = screen.findViewById(R.id.rootContainer);
                ViewCompat.setOnApplyWindowInsetsListener(b, new WindowInsetsListener(9));
            }
        }
    }
}
