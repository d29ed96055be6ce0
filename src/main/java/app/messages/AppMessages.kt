/*
 * Gathers text constants for log messages, keys, labels, one SQL selection and a few format
 * patterns into a single object. Fields are @JvmField vars, so Java reads and writes them directly
 * as static fields, and a reassignment is seen by every later reader. Nothing here is computed,
 * and callers join the prefixes and suffixes to their own values.
 */
package app.messages

object AppMessages {
    @JvmField var todaysLabel = "todays"
    @JvmField var loadWithRetrySuccessMessage = "loadWithRetry success"
    @JvmField var downloadDestinationPrefix = ", downloadDestination="
    @JvmField var shouldOpenCatsOption = "SHOULDOPENCATSOPTION"
    @JvmField var zzfName = "zzf"
    /**
     * Pass an Int for %d and then a value for %s: String.format(unexpectedResponseCodeFormat, 404,
     * "x") gives "Unexpected response code 404 for x", and a non-integer first argument throws
     * IllegalFormatConversionException.
     */
    @JvmField var unexpectedResponseCodeFormat = "Unexpected response code %d for %s"
    @JvmField var keyName = "key"
    @JvmField var fullscreenProgressiveStrategyPrefix = "Fullscreen ProgressiveOnLoaded Strategy - "
    @JvmField var copyOfThisSize = "copyOf(this, size)"
    @JvmField var adUnitNotSupportedPrefix = "ad unit not supported - "
    @JvmField var errorCodePlaceholder = "[ERRORCODE]"
    @JvmField var interstitialLabel = "Interstitial"
    /**
     * Color.parseColor reads an eight-digit value as #AARRGGBB, so the alpha 0xff makes this fully
     * opaque black.
     */
    @JvmField var transparentBlackColor = "#ff000000"
    @JvmField var lightSuffix = " Light:"
    @JvmField var containerIdChangeError = "Can't change container ID of fragment "
    /**
     * The two ? placeholders are bound from the selection arguments in order, so the first
     * argument must be the app id and the second the name.
     */
    @JvmField var appIdAndNameQuery = "app_id=? and name=?"
    @JvmField var placementIdKey = "p_id"
    @JvmField var resumeLabel = "resume"
    @JvmField var elementsKey = "elements"
    @JvmField var emptyString = ""
    @JvmField var activityStateChangedSuffix = " ) received in onActivityStateChanged()"
    @JvmField var adUnitKey = "adUnit"
    @JvmField var apiKey = "api"
    @JvmField var errorCodeKey = "errorCode"
    @JvmField var between25and29Label = "between25and29"
    /**
     * This is a standard charset name, so Charset.forName accepts it on every Java platform; it
     * maps each byte 0–255 to exactly one char.
     */
    @JvmField var latin1Charset = "ISO-8859-1"
    @JvmField var colonSpace = ": "
    @JvmField var lostNativeReferenceMessage = "Lost reference to InMobiNative! callback cannot be given"
    @JvmField var connectionTypeKey = "connectionType"
    @JvmField var pipeSeparator = "|"
    @JvmField var loadAdConfigName = "loadAdConfig"
    @JvmField var inMobiAdsSchemaUri = "http://schemas.android.com/apk/lib/com.inmobi.ads"
    @JvmField var recoveryInfoKey = "recoveryInfo"
    /**
     * In a SimpleDateFormat pattern ss is seconds padded to two digits, so "mm" followed by this
     * would print 7 minutes 5 seconds as "07:05".
     */
    @JvmField var secondsFormatSuffix = ":ss"
    @JvmField var ramSuffix = " ram"
    @JvmField var protobufDescriptorFactoryClass = "com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory"
    @JvmField var toStateSuffix = " to State"
    @JvmField var generateMessagingTokenName = "GenerateTokenForMessaging"
    @JvmField var placementIdShortKey = "plId"
    @JvmField var customPrefix = "custom_"
    @JvmField var whiteThemeName = "WhiteTheme"
    @JvmField var demandOnlySmashPrefix = "DemandOnlySmash "
    @JvmField var gmsPackageName = "com.google.android.gms"
    @JvmField var picturesLabel = "Pictures"
    @JvmField var fireFlameLabel = "Fire/Flame"
    @JvmField var diagnosticAlwaysSeverity = "DIAGNOSTIC_EVENTS_SEVERITY_ALWAYS"
    @JvmField var videoAutoPlayKey = "videoAutoPlay"
    @JvmField var unableToStopMessage = "Unable to stop"
    @JvmField var universalRequestFileName = "universal_request.pb"
    @JvmField var maxAdsPerSessionKey = "maxAdsPerSession"
    @JvmField var setCurrentStateName = "setCurrentState"
    @JvmField var nullIntCastMessage = "null cannot be cast to non-null type kotlin.Int"
    @JvmField var mimeTypeKey = "mimeType"
}
