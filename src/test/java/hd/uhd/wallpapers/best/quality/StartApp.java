package hd.uhd.wallpapers.best.quality;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.WallpaperServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app as its host does. It starts the server stand-in on a free port and
 * points the app at it, resolves the launcher from the manifest's MAIN/LAUNCHER filter, starts it, lets the
 * start sequence run (each screen the app starts is started in turn) and writes a PNG of each screen it
 * reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        WallpaperServer server = WallpaperServer.start(0);
        System.setProperty("wallpapers.server", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 1; intent != null && screen <= 6; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                Activity activity = controller.get();
                settle();
                Screens.write(activity, screen + "-" + type.getSimpleName());
                System.out.println("start: screen " + screen + " " + type.getName());
                intent = next(activity);
                View proceed = activity.findViewById(R.id.btnProceed);
                if (intent == null && proceed != null && proceed.isShown()) {
                    // the consent banner of a first run: a person presses Proceed
                    proceed.performClick();
                    settle();
                    intent = next(activity);
                }
            }
        } finally {
            System.clearProperty("wallpapers.server");
            server.stop();
        }
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    /** Lets the main looper run what the screen posts, with pauses for the server's answers. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }
}
