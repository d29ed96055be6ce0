/*
 * Keeps shared string literals as static fields of one class, which other code reads by name. The
 * fields are public and not final, so any code can reassign them and later readers see the new
 * value. Several pairs hold identical text under two names.
 */
package app.constants;

public class StringConstants {
    public static String indent = "  ";
    public static String proxyConnectionHeader = "Proxy-Connection";
    public static String dataPrefix = "data_";
    public static String errorKey = "error";
    public static String debuggableCertRejectedMessage = "debuggable release cert app rejected";
    public static String adExperienceTypeInterstitial = "AD_EXPERIENCE_TYPE_INTERSTITIAL";
    public static String nmtidParam = "_nmtid";
    /**
     * Has one %s placeholder, so String.format with "1.2" yields "Crashlytics Android SDK/1.2".
     */
    public static String crashlyticsUserAgentFormat = "Crashlytics Android SDK/%s";
    /**
     * Ends with a colon and a space, so a caller can append the offending detail straight after
     * it.
     */
    public static String mutatingImmutableMessage = "Mutating immutable message: ";
    public static String googleCertificatesPackage = "com.google.android.gms.googlecertificates";
    public static String logTag = "TAG";
    public static String ackValue = "ACK";
    public static String mediaStoreInsertFailedMessage = "Failed to media store entry for: ";
    /**
     * Stored only as text; nothing here evaluates the expression it spells out.
     */
    public static String stringFormatCallExpression = "java.lang.String.format(locale, format, *args)";
    public static String blackBlueThemeName = "BlackBlueTheme";
    public static String invalidFallbackUrlMessage = "Invalid fallback url:";
    public static String listenerNullMessage = "listener is null";
    public static String transitionValuesPrefix = "TransitionValues@";
    public static String unknownErrorCode = "UNKNOWN_ERROR";
    /**
     * Selects every column of album_info rows whose av is at least 3, ordered by random(), so the
     * row order can differ on each run.
     */
    public static String randomAlbumQuery = "SELECT * FROM album_info WHERE av >= 3 ORDER BY random()";
    public static String noPurchasesFoundMessage = "No purchases found! Subscribe to Unlock Pro Version.";
    public static String timeZoneIdNullMessage = "The TimeZone id must not be null";
    /**
     * Same text as logTag, but it is a separate field, so reassigning one leaves the other
     * unchanged.
     */
    public static String logTagAlt = "TAG";
    public static String createBannerCallExpression = "getInstance().createBanner(activity, size)";
    public static String urlSchemeSeparator = "://";
    public static String callbackStatusKey = "callbackStatus";
    public static String currentProcessNameKey = "currentProcessName";
    public static String versionKey = "version";
    public static String emptyString = "";
    public static String networkRequestFieldName = "$mNetworkRequest";
    public static String emptyStringAlt = "";
    public static String crashEventName = "CrashEvent";
    public static String collectionsSetPath = "/collections/Set";
    public static String onStopMethodName = "onStop";
    public static String forceStopReceiverName = "ForceStopRunnable$Rcvr";
    public static String protoKey = "proto";
    public static String constraintsChangedAction = "ACTION_CONSTRAINTS_CHANGED";
    public static String privacyFsmName = "privacyFsm";
    public static String infoKey = "info";
    public static String goneValue = "Gone";
    /**
     * Starts with the same value as infoKey but is an independent field.
     */
    public static String infoKeyAlt = "info";
    public static String unknownValue = "unknown";
    public static String placementIdsKey = "placementIds";
    public static String weeklyNotificationType = "WEEKLYNOTIFICATION";
    public static String aesAlgorithm = "AES";
    public static String deviceKey = "device";
}
