/*
 * Holds string constants for SQL, JSON keys, permissions, log prefixes and format patterns, with
 * no logic of its own. Each @JvmField var is exposed to Java as a mutable static field, so a
 * reassignment is visible to every later reader.
 */
package com.unity3d.services.store.gpbl.bridges.billingclient.v4.DGwd

object UAaObvuFISu {
    @JvmField var bracketDotSuffix = "]."
    @JvmField var videoClosedErrorPrefix = "Encountered unexpected error in onVideoClosed handler: "
    @JvmField var suggestText1Key = "suggest_text_1"
    /**
     * A standard Android permission name, which must match the manifest entry exactly for a
     * permission check to find it.
     */
    @JvmField var accessNetworkStatePermission = "android.permission.ACCESS_NETWORK_STATE"
    /**
     * SQLite's built-in schema table, which lists tables and indexes. SQLite matches this name
     * case-insensitively.
     */
    @JvmField var sqliteMasterTable = "SQLITE_MASTER"
    @JvmField var parseViewabilityPrefix = "parseViewabilityResponseValue "
    @JvmField var jsonExceptionPrefix = "JSONException: "
    @JvmField var sqlKey = "sql"
    @JvmField var trackingLabel = "Tracking"
    @JvmField var adKey = "ad"
    @JvmField var doubleSpace = "  "
    @JvmField var loadingState = "LOADING"
    @JvmField var colorKey = "color"
    @JvmField var methodPrefix = "method \'"
    @JvmField var internalNameKey = "internalName"
    @JvmField var valueSuffix = ".value"
    /**
     * IF EXISTS makes SQLite skip the drop without error when the table is absent, so running this
     * statement twice does not fail.
     */
    @JvmField var dropGalleryTableSql = "DROP TABLE IF EXISTS gallery_double_wallpapers"
    @JvmField var propertyKey = "property"
    @JvmField var tagKey = "tag"
    /**
     * The JVM descriptor of merge(Object, Object, BiFunction) returning Object, which is the
     * erased form of Map.merge.
     */
    @JvmField var mergeDescriptor = "merge(Ljava/lang/Object;Ljava/lang/Object;Ljava/util/function/BiFunction;)Ljava/lang/Object;"
    @JvmField var resizePrefix = "resize - "
    @JvmField var systemIdKey = "system_id"
    @JvmField var methodUnsupportedMessage = "method unsupported"
    @JvmField var declarationKind = "DECLARATION"
    @JvmField var emptyFallback = ""
    @JvmField var superTypeKey = "superType"
    @JvmField var sessionEndMessage = "session end - queuing result"
    @JvmField var anyCastErrorMessage = "null cannot be cast to non-null type kotlin.Any"
    @JvmField var deleteStatement = "DELETE"
    @JvmField var kotlinNameClassPath = "kotlin/reflect/jvm/internal/impl/name/Name"
    @JvmField var removeBeforeNextText = "remove() was called before next()"
    @JvmField var openCustomRequestMessage = "In processOpenInternalCustomRequest"
    @JvmField var storesPrefix = "stores_"
    @JvmField var placementIdOpenLabel = "placementId = <"
    @JvmField var tagName = "TAG"
    @JvmField var levelKey = "lvl"
    @JvmField var plaintextTooLongMessage = "plaintext too long"
    @JvmField var notificationUsageInstant = "USAGE_NOTIFICATION_COMMUNICATION_INSTANT"
    @JvmField var requestKey = "request"
    @JvmField var elevationKey = "elevation"
    @JvmField var overridableGroupSingle = "overridableGroup.single()"
    /**
     * Has two %s slots, filled in order with the provider and then the thread: "p" and "main" give
     * "Done initializing provider p on thread main".
     */
    @JvmField var providerInitFormat = "Done initializing provider %s on thread %s"
    @JvmField var darkenSystemWallpaperMode = "DARKENSYSTEMDEPENDENTONOFFLIVEWALLPAPER"
    @JvmField var superDefaultArgsMessage = "Super calls with default arguments not supported in this target, function: executeOnUIThreadIfConditionMet"
    @JvmField var closeBrace = "}"
}
