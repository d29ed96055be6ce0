package info;

/**
 * Its simple name is the key of the int extra that picks OnBoardingActivity's pages (0 the
 * introduction, 1 the live clock, 2 what's new, 3 both, -1 the premium preview alone). Every screen
 * that starts the onboarding writes the extra under this key.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /**
     * Device and app details appended to feedback e-mails.
     */
    public static String deviceDetails() {
        return "App version: 5.1.1"
                + "\nDevice: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
                + "\nAndroid: " + android.os.Build.VERSION.RELEASE + " (API " + android.os.Build.VERSION.SDK_INT + ")";
    }
}
