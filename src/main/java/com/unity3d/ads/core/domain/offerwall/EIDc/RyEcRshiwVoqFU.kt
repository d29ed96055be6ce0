/*
 * Stores text constants (messages, keys, labels, names and two SQL statements) as @JvmField var
 * fields of one object, which Java can read and write as static fields. Several values are built
 * from literals joined with +, which Kotlin folds into a single string at compile time.
 * Reassigning a field changes it for all later readers.
 */
package com.unity3d.ads.core.domain.offerwall.EIDc

object RyEcRshiwVoqFU {
    @JvmField var blankString = ""
    @JvmField var populateNodeBoundsMessage = "Callbacks must set parent bounds in populateNodeForVirtualViewId()"
    @JvmField var thirtyMinutesLabel = "30 Minutes"
    @JvmField var mediaAuthorKey = "android.media.metadata.AUTHOR"
    @JvmField var analyticsConsentNotGrantedMessage = "Analytics Storage consent is not granted"
    @JvmField var progressiveShowSuccessMessage = "progressive show success while showing current ad"
    @JvmField var secondaryLabel = "secondary"
    @JvmField var onAdLoadFailedName = "onAdLoadFailed"
    @JvmField var immediateLabel = "IMMEDIATE"
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var emptyString = ""
    @JvmField var networkTypeLteName = "NETWORK_TYPE_LTE"
    @JvmField var dateSelectorKey = "DATE_SELECTOR_KEY"
    /**
     * ORDER BY random() returns a new shuffle on each run, and with no LIMIT every row whose av is
     * at least 1 comes back.
     */
    @JvmField var randomAlbumQuery = "SELECT * FROM album_info WHERE av >= 1 ORDER BY random()"
    @JvmField var intervalDurationKey = "interval_duration"
    @JvmField var truncatedProtocolMessage = "While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length."
    /**
     * The line comment stops at the line break, so the + chain carries on; IF NOT EXISTS makes a
     * repeated run harmless, and INTEGER PRIMARY KEY makes id an alias of the SQLite rowid, so
     * inserting NULL there assigns the next id.
     */
    @JvmField var createDownloadTableQuery = "CREATE TABLE IF NOT EXISTS prdownloader(" + // id will act as a primary key
            " id INTEGER PRIMARY KEY, url VARCHAR," + " etag VARCHAR, dir_path VARCHAR, file_name" + " VARCHAR, total_bytes INTEGER," + " downloaded_bytes INTEGER, last_modified_at" + " INTEGER )"
    @JvmField var jobStillActiveMessage = "Job is still new or active: "
    @JvmField var allDataKey = "allData"
    @JvmField var mediaPlayerVolumeKey = "mediaPlayerVolume"
    @JvmField var requiresDeviceIdleKey = "requires_device_idle"
    @JvmField var textColorKey = "textColor"
    @JvmField var webViewLoadCalledName = "WebViewLoadCalled"
    @JvmField var reasonSuffix = ", reason="
    @JvmField var fixed32Name = "FIXED32"
    /**
     * The ". " literal joins the two parts into one text: "...are different colors. Use the
     * getInactiveTrackColor()...".
     */
    @JvmField var trackColorsMessage = "The inactive and active parts of the track are different colors" + ". " + "Use the getInactiveTrackColor() and getActiveTrackColor() methods instead."
    /**
     * %s formats any argument and prints "null" for null, so the argument "timeout" gives "can't
     * load native ad - timeout".
     */
    @JvmField var nativeAdLoadFailedFormat = "can't load native ad - %s"
    @JvmField var noneLabel = "none"
    @JvmField var liveAutoDownloadName = "LIVEAUTODOWNLOADWALLPAPER"
    @JvmField var bidKey = "bid"
    @JvmField var generalMessageKey = "generalmessage"
    @JvmField var formatKey = "format"
    /**
     * Same text as resumeBeforeInvokeMessage but a distinct field, so changing one does not change
     * the other.
     */
    @JvmField var resumeBeforeInvokeAltMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var availableSuffix = " available"
    @JvmField var activityFinishingMessage = "fullScreenActivity is not null and finishing"
    @JvmField var thisAngleBrackets = "<this>"
    @JvmField var nameKey = "name"
    @JvmField var invalidEventArgMessage = "invalid parameter type. second arg must be an event"
    @JvmField var errorCodeSuffix = ", errorCode="
}
