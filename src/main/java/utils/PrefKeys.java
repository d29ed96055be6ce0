package utils;

import app.permissions.ObfuscatedStrings;

/**
 * Preference keys of the main screen's launch-time checks.
 */
public final class PrefKeys {

    /** Date after which the pro offer opens again. */
    public static final String PRO_OFFER_DATE = "PRO_OFFER_DATE";
    public static final String PROMO_DATE = "PROMO_DATE";
    /** Date after which the rating sheet may show; the sheet's dismissal moves it on. */
    public static final String RATE_DATE = ObfuscatedStrings.numericCode10;
    public static final String RATE_ENABLED = "RATE_ENABLED";
    public static final String ONBOARDING_SHOWN = "ONBOARDING_SHOWN";
    public static final String ONBOARDING_FEATURES_SHOWN = "ONBOARDING_FEATURES_SHOWN";
    public static final String ONBOARDING_UPDATE_SHOWN = "ONBOARDING_UPDATE_SHOWN";
    /** True once the install referrer was read and reported. */
    public static final String REVIEW_DONE = ObfuscatedStrings.REFERRER_CHECKED;

    private PrefKeys() {
    }
}
