package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * Opens an image once the interstitial shown before it is closed, or at once when it cannot be
 * displayed. ISHOWED tells the opened screen whether an interstitial was shown.
 */
public final class DeferredLaunch implements LevelPlayInterstitialAdListener {
    public final Object owner;
    public final Bundle bundle;
    public final Intent intent;
    public final String tag;
    public final int requestCode;
    private boolean launched;

    /**
     * owner is the Activity or Fragment that starts the intent with requestCode.
     */
    public DeferredLaunch(Object owner, Bundle bundle, Intent intent, String tag, int requestCode) {
        this.owner = owner;
        this.bundle = bundle;
        this.intent = intent;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        start(true);
    }

    @Override
    public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        start(false);
    }

    private void start(boolean shown) {
        if (launched) {
            return;
        }
        launched = true;
        bundle.putBoolean("ISHOWED", shown);
        intent.putExtras(bundle);
        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            if (fragment.isAdded()) {
                fragment.startActivityForResult(intent, requestCode);
            }
        } else {
            Activity activity = (Activity) owner;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
