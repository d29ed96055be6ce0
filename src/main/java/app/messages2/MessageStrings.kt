/*
 * Holds message texts, map keys, state names and text fragments as string fields of one singleton,
 * with no logic, so each value is whatever was last assigned. With @JvmField, each var becomes a
 * public static field that Java callers read and write directly, without getters or setters.
 */
package app.messages2

object MessageStrings {
    @JvmField var aqHandlerExecutorName = "aqHandlerExecutor"
    @JvmField var itKey = "it"
    /**
     * Starts with a comma and a space so it can be appended straight after earlier text, as in
     * label + ctaSuffix + value.
     */
    @JvmField var ctaSuffix = ", cta="
    @JvmField var uncaughtExceptionEvent = "uncaught_exception"
    @JvmField var trackingSuffix = "_tu"
    @JvmField var thisReceiverLabel = "<this>"
    @JvmField var iiqfKey = "iiqf"
    @JvmField var forInState = "FOR_IN"
    @JvmField var pathDataKey = "pathData"
    /**
     * The leading space lets this text follow a name directly.
     */
    @JvmField var playStoreRequiredMessage = " requires the Google Play Store, but it is missing."
    @JvmField var loadFailedPrefix = "Load failed - "
    @JvmField var requiredValueNullError = "Required value was null."
    @JvmField var sha256Suffix = ", sha256="
    /**
     * Same text as thisReceiverLabel, but a separate var, so the two differ once either is
     * reassigned; the three empty-string fields behave the same way.
     */
    @JvmField var thisReceiverLabelAlt = "<this>"
    @JvmField var emptyString = ""
    @JvmField var periodStartTimeKey = "period_start_time"
    @JvmField var semicolonSeparator = ";"
    @JvmField var resultKey = "result"
    @JvmField var valueKeyAlt = "value"
    @JvmField var fetchFailureSuffix = "_fetch_failure"
    @JvmField var adConfigKey = "adConfig"
    @JvmField var sizeKey = "size"
    @JvmField var resumeBeforeInvokeError = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var exceptionOnInitState = "EXCEPTION_ON_INIT"
    @JvmField var identifierKey = "identifier"
    @JvmField var processTextAction = "android.intent.action.PROCESS_TEXT"
    @JvmField var tagKey = "TAG"
    @JvmField var getUserPropertiesEvent = "get user properties"
    @JvmField var downloadedBytesKey = "downloaded_bytes"
    @JvmField var autoDownloadWallpaperState = "LIVEAUTODOWNLOADWALLPAPER"
    @JvmField var emptyStringAlt = ""
    @JvmField var getByteMethodName = "getByte"
    @JvmField var closeParen = ")"
    @JvmField var sharedPreferencesName = "Mediation_Shared_Preferences"
    @JvmField var preferencesExtensionError = " does not match required extension for Preferences file: preferences_pb"
    @JvmField var emptyStringSecond = ""
    @JvmField var builderGetNameText = "_builder.getName()"
    @JvmField var activityKey = "activity"
    /**
     * Ends in an opening brace and a newline, so text built from it starts a block that must be
     * closed by later text.
     */
    @JvmField var attributionEligibilityPrefix = "attribution_eligibility_status {\n"
}
