/*
 * Holds string constants, namely messages, map keys, labels and JVM or Kotlin name fragments, for
 * other code to read; there is no logic here. Each @JvmField var is a plain static field to Java
 * with no getter, so any assignment changes the value for every later reader.
 */
package androidx.core.widget.zMuU

object QpqhfdQtULdlsf {
    @JvmField var recursiveAnnotationType = "RECURSIVE_ANNOTATION_TYPE"
    @JvmField var singleTapExceptionMessage = "Exception in onSingleTapConfirmed"
    /**
     * Ends inside the range "(0, ", so callers must append the upper bound and a closing character
     * to finish the message.
     */
    @JvmField var baseAlignedIndexError = "base aligned child index out of range (0, "
    @JvmField var dataLossMergeMessage = "Data loss. Failed to merge raw event metadata. appId"
    @JvmField var duplicateKeyFactoryMessage = "KeyTypeManager constructed with duplicate factories for primitive "
    @JvmField var loadDurationLabel = "Load duration = "
    @JvmField var recoverWebControllerMessage = "shouldRecoverWebController: false | a Controller is currently loading"
    /**
     * Same text as PamhlQwpGjWd.stringCastErrorText, but the two fields are separate, so
     * reassigning one leaves the other unchanged.
     */
    @JvmField var stringCastErrorMessage = "null cannot be cast to non-null type java.lang.String"
    @JvmField var setterParamName = "<set-?>"
    @JvmField var fieldKeyword = "field"
    @JvmField var tempValue = "TEMP"
    @JvmField var sessionStitchingFlag = "measurement.session_stitching_token_enabled"
    @JvmField var errorLabel = "error"
    @JvmField var toIndexRangeError = "toIndex < fromIndex"
    @JvmField var internalSignalsError = "INTERNAL_SIGNALS_ERROR"
    @JvmField var protobufExtensionName = "androidx.datastore.preferences.protobuf.Extension"
    @JvmField var defaultValue = "DEFAULT"
    @JvmField var currentProcessDetailsKey = "currentProcessDetails"
    @JvmField var closeParen = ")"
    @JvmField var errorCodeKey = "errorCode"
    @JvmField var thisParamName = "<this>"
    @JvmField var getScopeLabel = "<get-scope>(...)"
    @JvmField var itemCategory2Key = "item_category2"
    @JvmField var hostnameNullMessage = "hostname == null"
    @JvmField var chaCha20KeyTypeUrl = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key"
    /**
     * Takes three integers in order: String.format(bufferSizeFormat, 8, 9, 8) gives "buffer
     * length=8, index=9, size=8", and too few arguments make String.format throw.
     */
    @JvmField var bufferSizeFormat = "buffer length=%d, index=%d, size=%d"
    @JvmField var contextFunctionTypeParams = "ContextFunctionTypeParams"
    @JvmField var kProperty1Name = "KProperty1"
    @JvmField var openWithoutTrackerName = "openWithoutTracker"
    @JvmField var contentBackgroundError = "Didn\'t initialize content background"
    @JvmField var childDirectedKey = "is_child_directed"
    /**
     * In a JVM method descriptor this closes the parameter list and marks a void return, so "(I"
     * plus this text gives "(I)V".
     */
    @JvmField var voidDescriptorSuffix = ")V"
    @JvmField var sportsCategory = "sports"
    @JvmField var abLabel = "AB"
    @JvmField var zeroMinutesSuffix = ":00"
    @JvmField var unityInitErrorMessage = "Unity Ads failed to initialize due to internal error"
    @JvmField var emptyString = ""
    @JvmField var emptyText = ""
    @JvmField var gpsDifferentialName = "GPSDifferential"
    @JvmField var networkErrorTitleKey = "common_google_play_services_network_error_title"
    @JvmField var dexOrderMismatchMessage = "Order of dexfiles in metadata did not match baseline"
    @JvmField var mediaRenderViewName = "MediaRenderView"
    @JvmField var expectKeyword = "expect"
    @JvmField var getIteratorName = "getIterator"
    @JvmField var placementIdLabel = "placementId = "
    @JvmField var petsCategory = "pets"
    @JvmField var genericTag = "zzal"
    @JvmField var skipFieldsKey = "skipFields"
    @JvmField var subtypeCodeKey = "subtype_code"
    @JvmField var mapKeyword = "map"
    /**
     * Its single %s takes the stub type's text, so with "T" it reads "Scope for stub type T".
     */
    @JvmField var stubScopeFormat = "Scope for stub type %s"
    @JvmField var inputMethodKey = "input_method"
    @JvmField var sourceKey = "source"
    @JvmField var initRequestResultKey = "INITIALIZATION_REQUEST_RESULT"
}
