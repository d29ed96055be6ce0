package unnamed;

import app.permissions.ObfuscatedStrings;

/**
 * Preference keys of the server configuration that the splash (and the main screen) store, and the
 * product ids of the offered plan pairs.
 */
public final class PrefKeys {
    /** Int: the onboarding mode from "ptshow" (0..2), read into OnBoardingActivity.launchCount. */
    public static final String initialPageKey = "PTSHOWMODE";
    /** String: "sub_i", "m" selects the monthly pair. */
    public static final String feedKey = "SUBIDMODE";
    /** String: "otcc", a comma list of region codes that get mode 1. */
    public static final String regionsKey = "OTCCREGIONS";
    /** ISO date-time after which the configuration is fetched again. */
    public static final String lastCheckedKey = "DATABASECHECKTIME";
    /** Int: folder id of the all-day wallpaper set, -1 when none. */
    public static final String allDayFolderKey = ObfuscatedStrings.numericCode4;
    /** Int: the position of the auto changer's category picker. */
    public static final String GALLERY_POSITION = ObfuscatedStrings.numericCode19;

    public static final String permissionForM = ObfuscatedStrings.monthlyProductId;
    public static final String permissionDefault = ObfuscatedStrings.weeklyProductId;
    public static final String permissionCommon = ObfuscatedStrings.oneTimeProductId;

    private PrefKeys() {
    }
}
