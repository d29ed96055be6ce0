/*
 * Finds, on first use, the real adapter for a type by walking the factory list past one given
 * factory, then forwards every read and write to it. Separate flags can turn reading into skipping
 * the value and writing into emitting null, without resolving any adapter. read and write carry
 * the same lookup, so a change to one must be made to the other.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectiveTypeAdapter extends TypeAdapterBase {
    /**
     * Found lazily on the first read or write; volatile, so a resolved adapter is seen by other
     * threads, though two threads racing may both resolve it and the last write stays.
     */
    public volatile TypeAdapterBase delegate;
    /**
     * The factory whose position in the list marks where the search starts; factories up to and
     * including it are passed over.
     */
    public final SkippingAdapterFactory factoryKey;
    public final WallpaperRepository2 gsonContext;
    public final boolean nullOnRead;
    public final boolean nullOnWrite;
    public final TypeToken typeToken;

    public ReflectiveTypeAdapter(SkippingAdapterFactory obj, boolean z, boolean z2, WallpaperRepository2 wallpaperRepository2, TypeToken typeToken2) {
        this.factoryKey = obj;
        this.nullOnRead = z;
        this.nullOnWrite = z2;
        this.gsonContext = wallpaperRepository2;
        this.typeToken = typeToken2;
    }

    @Override
    public final java.lang.Object read(JsonReader jsonReader) throws MalformedURLException, UnknownHostException, JsonFormatException {
        // The next JSON value is consumed without being parsed, so the reader stays in step, and
        // null is returned.
        if (this.nullOnRead) {
            jsonReader.skipValue();
            return null;
        }
        TypeAdapterBase typeAdapterBase = this.delegate;
        if (typeAdapterBase == null) {
            WallpaperRepository2 gson = this.gsonContext;
            java.lang.Object skipPast = this.factoryKey;
            TypeToken token = this.typeToken;
            AnnotationAdapterFactory annotationFactory = (AnnotationAdapterFactory) gson.annotationFactory;
            ConcurrentHashMap cache = annotationFactory.factoryCache;
            // a factory created from the type's annotation counts as the annotation factory itself
            if (skipPast != AnnotationAdapterFactory.PLACEHOLDER) {
                Class rawType = token.rawType;
                AdapterFactory cached = (AdapterFactory) cache.get(rawType);
                if (cached != null) {
                    // A cached annotation factory equal to the skipped one moves the skip point to
                    // the annotation factory's own place in the list.
                    if (cached == skipPast) {
                        skipPast = annotationFactory;
                    }
                } else {
                    AdapterAnnotation annotation = (AdapterAnnotation) rawType.getAnnotation(AdapterAnnotation.class);
                    if (annotation != null) {
                        Class factoryClass = annotation.value();
                        if (AdapterFactory.class.isAssignableFrom(factoryClass)) {
                            AdapterFactory created = (AdapterFactory) annotationFactory.constructors.getConstructor(new TypeToken<>(factoryClass), true).construct();
                            // putIfAbsent keeps the first factory stored for the type, so threads
                            // racing here share one instance and the comparison uses that stored
                            // one.
                            AdapterFactory existing = (AdapterFactory) cache.putIfAbsent(rawType, created);
                            if ((existing != null ? existing : created) == skipPast) {
                                skipPast = annotationFactory;
                            }
                        }
                    }
                }
            } else {
                skipPast = annotationFactory;
            }
            // use the first factory after the skipped one that can handle the type
            Iterator iterator = ((List) gson.factories).iterator();
            // Becomes true once the skip point is met; only factories after it are asked.
            boolean skipPastFound = false;
            while (true) {
                if (iterator.hasNext()) {
                    AdapterFactory factory = (AdapterFactory) iterator.next();
                    if (!skipPastFound) {
                        if (factory == skipPast) {
                            skipPastFound = true;
                        }
                        continue;
                    }
                    typeAdapterBase = factory.create(gson, token);
                    if (typeAdapterBase == null) {
                        continue;
                    }
                } else {
                    // If the skip point was found but no later factory handled the type, lookup
                    // fails; if it never appeared in the list, the lookup falls back to the
                    // context's own getAdapter.
                    if (skipPastFound) {
                        ThrowHelper.fail(token, "GSON cannot serialize or deserialize ");
                        return null;
                    }
                    // With factories [A, skip, B, C], B returning null and C an adapter, C's
                    // adapter is used; if skip is absent, getAdapter decides.
                    typeAdapterBase = gson.getAdapter(token);
                }
                // Cached so later calls go straight to the delegate.
                this.delegate = typeAdapterBase;
                break;
            }
        }
        return typeAdapterBase.read(jsonReader);
    }

    @Override
    public final void write(JsonWriter jsonWriter, java.lang.Object obj) throws IOException {
        // Null is written whatever obj is, and no adapter is resolved.
        if (this.nullOnWrite) {
            jsonWriter.nullValue();
            return;
        }
        TypeAdapterBase typeAdapterBase = this.delegate;
        // Same resolution as in read, so both paths settle on the same delegate.
        if (typeAdapterBase == null) {
            WallpaperRepository2 gson = this.gsonContext;
            java.lang.Object skipPast = this.factoryKey;
            TypeToken token = this.typeToken;
            AnnotationAdapterFactory annotationFactory = (AnnotationAdapterFactory) gson.annotationFactory;
            ConcurrentHashMap cache = annotationFactory.factoryCache;
            // a factory created from the type's annotation counts as the annotation factory itself
            if (skipPast != AnnotationAdapterFactory.PLACEHOLDER) {
                Class rawType = token.rawType;
                AdapterFactory cached = (AdapterFactory) cache.get(rawType);
                if (cached != null) {
                    if (cached == skipPast) {
                        skipPast = annotationFactory;
                    }
                } else {
                    AdapterAnnotation annotation = (AdapterAnnotation) rawType.getAnnotation(AdapterAnnotation.class);
                    if (annotation != null) {
                        Class factoryClass = annotation.value();
                        if (AdapterFactory.class.isAssignableFrom(factoryClass)) {
                            AdapterFactory created = (AdapterFactory) annotationFactory.constructors.getConstructor(new TypeToken<>(factoryClass), true).construct();
                            AdapterFactory existing = (AdapterFactory) cache.putIfAbsent(rawType, created);
                            if ((existing != null ? existing : created) == skipPast) {
                                skipPast = annotationFactory;
                            }
                        }
                    }
                }
            } else {
                skipPast = annotationFactory;
            }
            // use the first factory after the skipped one that can handle the type
            Iterator iterator = ((List) gson.factories).iterator();
            boolean skipPastFound = false;
            while (true) {
                if (iterator.hasNext()) {
                    AdapterFactory factory = (AdapterFactory) iterator.next();
                    if (!skipPastFound) {
                        if (factory == skipPast) {
                            skipPastFound = true;
                        }
                        continue;
                    }
                    typeAdapterBase = factory.create(gson, token);
                    if (typeAdapterBase == null) {
                        continue;
                    }
                } else {
                    if (skipPastFound) {
                        ThrowHelper.fail(token, "GSON cannot serialize or deserialize ");
                        return;
                    }
                    typeAdapterBase = gson.getAdapter(token);
                }
                this.delegate = typeAdapterBase;
                break;
            }
        }
        typeAdapterBase.write(jsonWriter, obj);
    }
}
