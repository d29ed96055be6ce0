package hd.uhd.wallpapers.best.quality.utils;

import unnamed.PrefKeys;

/**
 * Keys of the premium features screen: the product pair it offers and its two dates.
 */
public final class Constants {
    public static final String PRODUCT_ID_PRIMARY = PrefKeys.permissionForM;
    public static final String PRODUCT_ID_FALLBACK = PrefKeys.permissionCommon;
    /** ISO date-time three days after the screen was last opened. */
    public static final String FIRST_LAUNCH_DATE = "PREMIUMPREVIEWDATE";
    /** ISO date-time of the screen's next check. */
    public static final String LAST_CHECK_DATE = "PREMIUMPREVIEWCHECKDATE";

    private Constants() {
    }
}
