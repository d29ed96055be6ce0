/*
 * Collects string literals as mutable public static fields: keys, method and field names, class
 * names, log and error message pieces, a SQL statement and a host name. Several values are
 * fragments to be concatenated with other text. Two pairs of fields hold equal values under
 * different names.
 */
package sdk.constants;

public class SdkStringConstants {

    /**
     * This is a fully qualified class name in dotted form rather than a path.
     */
    public static String extensionRegistryClassName = "com.google.crypto.tink.shaded.protobuf.ExtensionRegistry";

    public static String objectIdKey = "objectId";

    public static String popEnterAnimParam = "popEnterAnim=#";

    public static String networkTypeKey = "networkType";

    /**
     * The message ends with comma-separated labels, so it reads correctly only when the matching
     * values follow it.
     */
    public static String eventFilterNoIdMessage = "Event filter with no ID. Audience definition ignored. appId, audienceId";

    public static String thresholdFieldName = "mThreshold";

    public static String registerBackButtonListenerMethod = "registerBackButtonPressedEventListener";

    public static String settingUserPropertyMessage = "Setting user property";

    public static String banKey = "ban";

    /**
     * This is a fully qualified class name in dotted form.
     */
    public static String memoryClassName = "libcore.io.Memory";

    public static String adObjectKey = "adObject";

    public static String controllerKey = "controller";

    public static String emptyDetailMessage = "Detail message must not be empty";

    public static String constructorQuotePrefix = "constructor '";

    public static String insetsKey = "insets";

    /**
     * Backticks quote the column name, and because the column is NOT NULL, every existing row is
     * filled with the default of -1.
     */
    public static String workspecAddColumnSql = "ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1";

    public static String outerThisFieldName = "this$0";

    public static String indexKey = "index";

    public static String versionKey = "version";

    public static String latestKey = "latest";

    public static String reasonKey = "reason";

    public static String emptyString = "";

    public static String emptyText = "";

    public static String signedStatus = "SIGNED";

    /**
     * This holds the same literal as outerThisFieldName, so equals() returns true for them, and as
     * interned literals they start as one String object; reassigning either field leaves the other
     * unchanged.
     */
    public static String outerThisFieldAlt = "this$0";

    public static String structValueType = "STRUCT_VALUE";

    public static String nullLayoutsKey = "nullLayouts";

    public static String equalsSeparator = " = ";

    public static String listenerKey = "listener";

    public static String ismaoKey = "ismao";

    public static String imageKey = "image";

    public static String attHostName = "android-att.ironsrc.mobi";

    public static String loadedEventOnceMessage = "Loaded event can only be sent once";

    public static String v8Key = "v8";

    public static String stringKey = "string";

    public static String registerDeviceMuteListenerMethod = "registerDeviceMuteEventListener";

    /**
     * Spaces on both ends let this sit between two concatenated values.
     */
    public static String invalidTypeSuffix = " has invalid type ";

    public static String colonSeparator = ":";

    public static String handleAdScreenDismissedMethod = "handleAdScreenDismissed";

    public static String bannerAdPropertiesKey = "bannerAdProperties";

    /**
     * The trailing space separates the prefix from the number appended after it.
     */
    public static String invalidNumberPrefix = "Invalid number: ";

    public static String closedKey = "closed";

    public static String closeParenSemicolon = ");";

    public static String allEnabledLabel = "[all enabled]";

    /**
     * This key is dot-separated, unlike the single-word keys in this class.
     */
    public static String uploadIntervalKey = "measurement.upload.interval";

    /**
     * The message ends with a space so that an index appended after it stays readable.
     */
    public static String renderViewFailedMessage = "Render view signaled ad failed, for index ";
}
