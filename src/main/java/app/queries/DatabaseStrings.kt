/*
 * Keeps text constants used as SQL statements, keys, labels, log fragments and names in one
 * object. Its @JvmField var fields appear to Java as plain static fields. Because the fields are
 * mutable, assigning one at runtime changes it for every reader. Texts that appear twice live in
 * separate fields that change independently.
 */
package app.queries

object DatabaseStrings {
    /**
     * This adds a nullable BLOB column, so rows already in events read NULL for it until they are
     * written, and repeating the statement fails because SQLite rejects a duplicate column.
     */
    @JvmField var alterEventsExperimentIdsQuery = "ALTER TABLE events ADD COLUMN experiment_ids_clear_blob BLOB"
    /**
     * Contains an embedded newline followed by spaces and a | character, so the text prints across
     * two lines.
     */
    @JvmField var columnNamesFragment = "',\n            |   columnNames = {"
    @JvmField var jpgSuffix = "_2.jpg"
    @JvmField var defaultParamsFlagName = "measurement.set_default_event_parameters_with_backfill.client.dev"
    @JvmField var sfixed64Name = "SFIXED64"
    @JvmField var fusedLocationCallbackClass = "com.google.android.gms.location.internal.IFusedLocationProviderCallback"
    @JvmField var nativeHtmlName = "NATIVE_HTML"
    @JvmField var mostDownloadedLabel = "Most Downloaded"
    @JvmField var notCompletedCountKey = "notCompletedCount"
    @JvmField var noneLabel = "none"
    @JvmField var alreadyInitializedName = "ALREADY_INITIALIZED"
    /**
     * The backslashes keep each $ literal; without them Kotlin would read $getTAG and $cp as
     * string templates referring to variables.
     */
    @JvmField var accessTagCompanionText = "access\$getTAG\$cp(...)"
    @JvmField var googleSyndicationUrl = "https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps"
    @JvmField var onLoadBannerFailName = "onLoadBannerFail"
    @JvmField var fixedTimestampSample = "1990-10-10T18:20:55.445Z"
    @JvmField var unexpectedInitFailedPrefix = "unexpected init failed for "
    @JvmField var uploadingDataMessage = "Uploading data. app, uncompressed size, data"
    @JvmField var closeBrace = "}"
    @JvmField var liveWallpaperDoubleTapName = "LIVEWALLPAPERDOUBLETAP"
    @JvmField var perWeekSuffix = "/week"
    @JvmField var str2Name = "str2"
    @JvmField var carrierKey = "carrier"
    @JvmField var preSelectedItemKey = "preSelectedItem"
    @JvmField var configKey = "config"
    @JvmField var tokenCreationSuffix = " tokenCreationEpochInSecs"
    @JvmField var tooltipTextSuffix = "; tooltipText: "
    @JvmField var namePrefix = "name_"
    @JvmField var errorSuffix = ", error - "
    @JvmField var firebaseAnalyticsFailedMessage = "Failed to obtain Firebase Analytics instance"
    @JvmField var adSessionNotStartedMessage = "AdSession is not started"
    @JvmField var bannerLabel = "banner"
    @JvmField var artistLabel = "Artist"
    @JvmField var textName = "TEXT"
    /**
     * This is the text "true", not a Boolean, so comparisons against it must be string
     * comparisons.
     */
    @JvmField var trueString = "true"
    @JvmField var telephonyManagerCastMessage = "null cannot be cast to non-null type android.telephony.TelephonyManager"
    @JvmField var accessibilityClickableSpanIdKey = "ACCESSIBILITY_CLICKABLE_SPAN_ID"
    @JvmField var gzipFailedMessage = "Failed to gzip post request content"
    @JvmField var timestampKey = "timestamp"
    @JvmField var recentLabel = "RECENT"
    @JvmField var protocolParseError = "Failed to parse the message."
    @JvmField var nullGeneratorMessage = "Null generator"
    @JvmField var adInfoSeparator = ", adInfo = "
    @JvmField var productDetailsTokenFragment = "', productDetailsToken='"
    @JvmField var ignoredLoadedAdPrefix = "Ignoring loaded ad with index "
    @JvmField var sizePrefix = ", size="
    @JvmField var atIndexPrefix = "at index "
    @JvmField var emptyString = ""
    @JvmField var oneString = "1"
    /**
     * The same message text is also held in the other constant objects, each as its own
     * independent field.
     */
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
}
