/*
 * Holds unrelated string constants with no code of its own: log prefixes, map and JSON keys, error
 * messages and format patterns. Each is a @JvmField var, which Java sees as a mutable static
 * field, so reassigning one changes it for every reader in the process.
 */
package com.bumptech.glide.load.wMg

object PamhlQwpGjWd {
    @JvmField var triggerSourceKey = "triggerSource"
    @JvmField var picturesPath = "/Pictures/"
    @JvmField var peekByteName = "peekByte"
    @JvmField var storageClearMethod = "com.unity3d.services.core.api.Storage.clear"
    @JvmField var nullFilenameMessage = "Null filename"
    /**
     * A JVM method descriptor for one Locale parameter and a String return, matching
     * String.toLowerCase(Locale). Any change in spacing or slashes stops it from matching.
     */
    @JvmField var toLowerCaseDescriptor = "toLowerCase(Ljava/util/Locale;)Ljava/lang/String;"
    @JvmField var endIndexLabel = "End index: "
    @JvmField var contentLabel = " content="
    @JvmField var testKeysTag = "test-keys"
    @JvmField var senderKey = "sender"
    @JvmField var dynamicLoaderImplName = "com.facebook.ads.internal.dynamicloading.DynamicLoaderImpl"
    @JvmField var pendingActionsLabel = "Pending Actions:"
    @JvmField var setStateFromPrefix = "set state from \'"
    @JvmField var okStatus = "OK"
    @JvmField var itemIdKey = "item_id"
    @JvmField var unsupportedMessagePrefix = "Unsupported message: "
    @JvmField var rootKey = "root"
    @JvmField var emptyLabel = ""
    @JvmField var currentKey = "current"
    @JvmField var setterParamName = "<set-?>"
    @JvmField var renderViewRequestedPrefix = "onRenderViewRequestedAction "
    @JvmField var removeBeforeNextMessage = "remove() was called before next()"
    @JvmField var intentKey = "intent"
    @JvmField var notFoundInManifestKey = "notFoundInManifest"
    @JvmField var errorCodeKey = "errorCode"
    @JvmField var debugModeKey = "debugMode"
    @JvmField var propertyFilterMessage = "Property filter with no ID. Audience definition ignored. appId, audienceId"
    @JvmField var taskRejectedMessage = "The task was rejected"
    @JvmField var deviceLangKey = "deviceLang"
    @JvmField var transportImplMessage = "Expected instance of \u0060TransportImpl\u0060, got \u0060%s\u0060."
    @JvmField var offerwallCategory = "offerwall"
    @JvmField var ioExceptionSuffix = " threw an IOException (should never happen)."
    /**
     * Its %s takes the rejected increment. The text marks 0 and anything above 0x7fffffff
     * (Int.MAX_VALUE, 2147483647) as out of range.
     */
    @JvmField var windowSizeIncrementMessage = "windowSizeIncrement == 0 || windowSizeIncrement > 0x7fffffffL: %s"
    @JvmField var allDayReceiverName = "AllDayBroadcastReceiver"
    /**
     * Takes one integer, so with 8 it reads "Invalid key size in bytes 8; must be at least 16
     * bytes".
     */
    @JvmField var invalidKeySizeMessage = "Invalid key size in bytes %d; must be at least 16 bytes"
    @JvmField var stringCastErrorText = "null cannot be cast to non-null type java.lang.String"
    @JvmField var workerCreateErrorFormat = "Could not create Worker %s"
    @JvmField var height100Key = "HEIGHT_100"
    @JvmField var beginIndexLabel = "Beginning index: "
    @JvmField var osBuildVersionHeader = "X-CRASHLYTICS-OS-BUILD-VERSION"
    @JvmField var contentModeKey = "contentMode"
    @JvmField var keyWord = "key"
    @JvmField var invalidTimeZonePrefix = "Invalid time zone indicator \'"
}
