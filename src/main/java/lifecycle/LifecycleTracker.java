/*
 * Wires the application loader to the platform's activity lifecycle callbacks. Only the resume and
 * destroy callbacks act; the others are left empty so the whole interface is implemented.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import hd.uhd.wallpapers.best.quality.application.AppLoader;

/**
 * Keeps AppLoader.currentActivity on the screen in front: set on every resume, cleared when that
 * screen is destroyed.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final AppLoader loader;
    public final int kind;

    public LifecycleTracker(AppLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This overwrites the stored screen, so the most recently resumed activity wins even while
        // an older one is still alive.
        loader.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a background screen's destruction from clearing a newer one.
        // For example, A resumes, then B resumes, then A is destroyed: currentActivity stays B.
        if (loader.currentActivity == activity) loader.currentActivity = null;
    }
}
