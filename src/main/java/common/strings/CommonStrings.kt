/*
 * Like the other constants object, this singleton keeps keys, state names, error texts and format
 * fragments as reassignable @JvmField strings that Java sees as public static fields; nothing here
 * reads or combines them.
 */
package common.strings

object CommonStrings {
    /**
     * Holds the same text as valueKeyAlt in app.messages2.MessageStrings, yet the two fields are
     * independent and drift apart if either is reassigned.
     */
    @JvmField var valueKey = "value"
    @JvmField var pathKey = "path"
    @JvmField var configsKey = "configs"
    @JvmField var imaxDelayKey = "imaxdelay"
    @JvmField var dispatchersIoError = "Cannot be invoked on Dispatchers.IO"
    @JvmField var borderColorKey = "borderColor"
    @JvmField var savingMainEventLog = "Saving complex main event, appId, data size"
    @JvmField var loadTimeoutStateMessage = "load timed out state="
    @JvmField var controllerSourceCodeKey = "controllerSourceCode"
    @JvmField var protocolMessageTooLarge = "Protocol message was too large.  May be malicious.  Use CodedInputStream.setSizeLimit() to increase the size limit."
    @JvmField var visibleSuffix = "; visible: "
    /**
     * A String.format pattern with three %d slots filled in order;
     * String.format(bufferLimitFormat, 4096, 10, 20) gives "buffer limit=4096, index=10,
     * limit=20", while fewer integer arguments throw MissingFormatArgumentException.
     */
    @JvmField var bufferLimitFormat = "buffer limit=%d, index=%d, limit=%d"
    @JvmField var encryptedCpmKey = "encryptedCPM"
    @JvmField var dKey = "d"
    @JvmField var viewKey = "view"
    @JvmField var publisherUnifiedIdKey = "publisher_provided_unified_id"
    @JvmField var vibrateTimingsError = "vibrateTimings have invalid length"
    @JvmField var imageIdKey = "IMAGEID"
    /**
     * Opens with a closing quote and ends with a space, so it fits after a quoted name and before
     * the range text.
     */
    @JvmField var rangeMessageSuffix = "' should be in range "
    @JvmField var constantQ0 = "Q0"
    @JvmField var configKey = "config"
    @JvmField var reflectionUnavailableError = "Couldn't use Java reflection to implement protocol message reflection."
    @JvmField var pluginFrameworkVersionKey = "plugin_fw_v"
    @JvmField var demandSourceNamePrefix = "demandSourceName: "
    @JvmField var draggingState = "DRAGGING"
    /**
     * Begins with a space and carries one ? placeholder, so it is appended to an existing WHERE
     * clause and needs one more bound argument.
     */
    @JvmField var rowIdClauseSuffix = " and rowid <= ?"
    @JvmField var metadataCommitError = "Unity Ads could not commit metadata due to storage error or the data is null"
    @JvmField var flatArrayOverflowMessage = "CodedOutputStream was writing to a flat byte array and ran out of space.: "
    @JvmField var messageKey = "message"
    @JvmField var connectivityKey = "connectivity"
    @JvmField var notificationManagerCastError = "null cannot be cast to non-null type android.app.NotificationManager"
    @JvmField var beginToRenderState = "BEGIN_TO_RENDER"
    @JvmField var nrSuffix = "_nr"
    @JvmField var closeBrace = "}"
    @JvmField var packageNameKey = "package_name"
    @JvmField var idKey = "id"
    @JvmField var revenueKey = "revenue"
    @JvmField var invalidUserPropertyTimeoutError = "Invalid conditional user property timeout"
    @JvmField var internalErrorMessage = "An internal error occurred."
    @JvmField var placementIdKey = "placementId"
}
