/*
 * Holds protocol, SQL, reflection and logging strings as mutable @JvmField statics with no logic.
 * Java reads each one as a plain static field, and any assignment is seen by all later readers.
 */
package app.text

object ProtocolStrings {
    /**
     * "HTTP/1.1" and tls13Version "TLSv1.3" are the standard protocol names, and an equals check
     * against them is case-sensitive.
     */
    @JvmField var http11Version = "HTTP/1.1"
    @JvmField var emptyPlaceholder = ""
    @JvmField var jsonExceptionLabel = "JSONException: "
    @JvmField var purelyImplementsAnnotation = "PURELY_IMPLEMENTS_ANNOTATION"
    @JvmField var lenientToStringName = "lenientToString"
    @JvmField var computePropertiesName = "computeProperties"
    @JvmField var apiVersionKey = "API_VERSION"
    @JvmField var deletedAppDataMessage = "Deleted application data. app, records"
    @JvmField var bannerSizeKey = "banner.size"
    @JvmField var skipWallpaperMode = "SKIPWALLPAPER"
    @JvmField var copyrightLabel = "Copyright"
    @JvmField var stateLoadingSuffix = " state - LOADING"
    @JvmField var serviceConnectionKey = "serviceConnection"
    @JvmField var idColumn = "_id"
    @JvmField var closeParenSuffix = ")"
    @JvmField var sourceLabel = "source"
    @JvmField var sessionRepositoryKey = "sessionRepository"
    @JvmField var videoDescriptorError = "Error while setting video descriptor"
    @JvmField var signInRequiredStatus = "SIGN_IN_REQUIRED"
    @JvmField var stateSuffix = " state"
    @JvmField var functionPrefix = "function "
    @JvmField var pragmaIndexListPrefix = "PRAGMA index_list(`"
    @JvmField var mtKey = "mt"
    @JvmField var contactsPackageName = "com.android.contacts"
    @JvmField var booleanType = "BOOLEAN"
    @JvmField var listenerNullMessage = "listener is null"
    @JvmField var adIdCacheTimeKey = "measurement.ad_id_cache_time"
    @JvmField var impressionOpportunityPrefix = "impressionOpportunityId_"
    @JvmField var resumeBeforeInvokeMessage = "call to \'resume\' before \'invoke\' with coroutine"
    /**
     * "<init>" is the name the JVM gives every constructor, so reflection or descriptor code that
     * matches constructors relies on this exact text.
     */
    @JvmField var constructorName = "<init>"
    @JvmField var tls13Version = "TLSv1.3"
    @JvmField var unknownResourceHint = ". If you wish to ignore unknown resource types, use the optional transformation methods."
    @JvmField var lastExemptSamplingKey = "last_exempt_from_sampling"
    @JvmField var gsonReflectionWarning = "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers."
    @JvmField var lazyPackageFragmentPrefix = "Lazy Java package fragment: "
    @JvmField var htmlAudioAdKey = "html_audio_ad"
}
