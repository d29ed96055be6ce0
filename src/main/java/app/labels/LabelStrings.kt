/*
 * Holds text constants (keys, labels, messages, an SQL statement and a regex) that other code
 * reads by field name. Each entry is a @JvmField var on a Kotlin object, so Java sees it as a
 * public static field with no getter. Any caller may reassign a field, and every later reader then
 * sees the new value.
 */
package app.labels

object LabelStrings {
    @JvmField var liveWallpaperSelectedPathNames = "LIVEWALLPAPERSELECTEDPATHNAMES"
    /**
     * Inside a java.util.Formatter pattern a lone % starts a conversion, so to print one percent
     * sign through String.format this value has to be written as %%.
     */
    @JvmField var percentSign = "%"
    @JvmField var adIdKey = "adId"
    @JvmField var billingLibraryVersionKey = "playBillingLibraryVersion"
    @JvmField var otherLabel = "OTHER"
    @JvmField var appKeySuffix = "with appKey="
    @JvmField var setterParamName = "<set-?>"
    @JvmField var closeParen = ")"
    @JvmField var srcAttribute = "src"
    @JvmField var fileProviderParseError = "Failed to parse android.support.FILE_PROVIDER_PATHS meta-data"
    @JvmField var openUrlName = "openUrl"
    @JvmField var enumLabel = "ENUM"
    @JvmField var impressionTrackerKey = "impressionTracker"
    @JvmField var deferredAsListenableFutureName = "Deferred.asListenableFuture"
    /**
     * SQLite adds the column as nullable, so rows that already exist read NULL for it; running the
     * statement again on the same table fails because the column already exists.
     */
    @JvmField var alterAppsDeliveryIndexQuery = "ALTER TABLE apps ADD COLUMN bundle_delivery_index INTEGER;"
    @JvmField var loadedMissingPrefix = "Loaded missing "
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var numPrefix = " num="
    @JvmField var viewLabel = "view"
    @JvmField var imageLocationKey = "image_location"
    @JvmField var bannerNullMessage = "banner is null"
    @JvmField var unmatchedFirstOpenKey = "unmatched_first_open_without_ad_id"
    @JvmField var startTrackingMessage = "start tracking"
    @JvmField var malformedParameterMessage = "Parameter is not formatted correctly: \""
    @JvmField var rawConnectionTypeKey = "rawConnectionType"
    @JvmField var mmUnit = "mm"
    @JvmField var notificationSoundName = "NOTIFICATIONSOUND"
    @JvmField var throwableSuffix = ", throwable="
    @JvmField var adToolsName = "adTools"
    @JvmField var liveAutoDownloadWallpaperName = "LIVEAUTODOWNLOADWALLPAPER"
    @JvmField var webviewErrorName = "webview_error"
    @JvmField var additionalLogDetailsKey = "ADDITIONAL_LOG_DETAILS"
    @JvmField var endOfBatchComment = "} // End-of-batch\n"
    @JvmField var sinkName = "sink"
    @JvmField var unsupportedOmidSuffix = " | unsupported OMID API"
    @JvmField var transformedBitmapSizeLabel = "  Total Transformed Bitmap Size: "
    @JvmField var dataDiskCacheName = "DATA_DISK_CACHE"
    /**
     * "<html/>" matches with group 1 "html" and group 2 null, while "<html lang=x/>" gives group 2
     * " lang=x"; the lazy [^>]*? cannot cross a >, so one match stays inside a single tag.
     */
    @JvmField var selfClosingHtmlRegex = "<(html)( [^>]*?)?/>"
    @JvmField var lowerCaseUnderscoresName = "LOWER_CASE_WITH_UNDERSCORES"
    @JvmField var replayBroadcastScript = "window.imraid.broadcastEvent('replay');"
    @JvmField var addOnCanceledNotImplemented = "addOnCanceledListener is not implemented."
    @JvmField var networkPolicyNullMessage = "Network policy cannot be null."
    @JvmField var diskUsedKey = "diskUsed"
    /**
     * Holds the same text as resumeBeforeInvokeMessage but is a separate field, so reassigning one
     * leaves the other unchanged.
     */
    @JvmField var resumeBeforeInvokeAltMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var cmUnit = "cm"
    @JvmField var eLabel = "E"
    @JvmField var emptyString = ""
    @JvmField var wifiLabel = "wifi"
    @JvmField var testLabel = "test"
}
