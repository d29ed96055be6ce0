/*
 * Holds a flat set of string literals (map keys, error codes, message fragments, a SQL clause and
 * names) as public static fields for other code to read. None of the fields is final, so any
 * assignment replaces the value that every reader sees for the rest of the run. No field depends
 * on another.
 */
package ads.constants;

public class AdStringConstants {

    public static String getContextCall = "getContext(...)";

    public static String adInstanceKey = "adInstance";

    public static String extensionKey = "extension";

    /**
     * The value uses the standard TLS cipher suite naming, with the key exchange before WITH and
     * the bulk cipher and hash after it.
     */
    public static String tlsCipherSuite = "TLS_DH_anon_WITH_AES_128_GCM_SHA256";

    public static String noOutputDeviceKey = "noOutputDevice";

    public static String jsonErrorCode = "JSON_ERROR";

    public static String unityAdsName = "UnityAds";

    public static String messagingClientEventName = "messagingClientEvent";

    public static String gmaBannerBiddingSignal = "gmaScarBiddingBannerSignal";

    public static String nullModelMessage = "Received null model";

    public static String gmsCoreOpenSslProvider = "GMSCore_OpenSSL";

    /**
     * Read as an eight-digit #AARRGGBB color, the leading ff is an alpha of 255 (full opacity),
     * and red, green and blue are all zero.
     */
    public static String transparentBlackColor = "#ff000000";

    public static String strategyKey = "strategy";

    public static String nullSkusListError = "NULL_SKUS_LIST";

    public static String placementTypeKey = "plType";

    public static String contentPrefix = "content_";

    public static String stringType = "STRING";

    public static String copyOfMessage = "copyOf(this, newSize)";

    public static String schemeKey = "scheme";

    public static String cisSuffix = "_cis";

    public static String adSessionNullMessage = "AdSession is null";

    /**
     * The leading space lets this be appended straight onto an existing WHERE condition, and the ?
     * is a positional parameter whose value must be bound separately.
     */
    public static String andOriginClause = " and origin=?";

    public static String iteratorCall = "iterator(...)";

    public static String offsetKey = "offset";

    /**
     * The leading space and the trailing period make a sentence when this is appended directly
     * after a name.
     */
    public static String notAFunctionSuffix = " is not a function.";

    public static String closeParen = ")";

    public static String unknownEnumValueMessage = "Can't get the number of an unknown enum value.";

    public static String thisMarker = "<this>";

    public static String imageDisplayActivityName = "ImageDisplayActivity";

    /**
     * The trailing space separates the label from the value concatenated after it.
     */
    public static String placementNameAssignment = "placementName = ";

    public static String noConnectionError = "NO_CONNECTION";

    public static String initFailureMessage = "Initialization failure";

    public static String activityKey = "activity";

    public static String loadScopeKey = "load_scope";

    public static String alarmKey = "alarm";

    /**
     * The leading comma lets this follow an earlier key=value pair without any extra separator.
     */
    public static String nameParamSeparator = ",name=";

    public static String dbName = "db";

    /**
     * The leading space and embedded newline make the text start on the current line and then
     * break, so anything appended lands on the next line.
     */
    public static String onScaleDetectedMessage = " onScaleDetected\n ";

    public static String mapperKey = "mapper";
}
