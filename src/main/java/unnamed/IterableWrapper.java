/*
 * Adapts either an object array or a progression source to Iterable, choosing the iterator type
 * from kind on every call to iterator().
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements Iterable, IntProgressionMarker {

    public final int kind;
    public final Object source;

    public IterableWrapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        // Kind 0 requires an Object[] source. Any other kind casts to ProgressionSource, so a
        // mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                Object[] array = (Object[]) source;
                return new ObjectArrayIterator(array);
            default:
                ProgressionSource progression = (ProgressionSource) source;
                return new ProgressionIterator(progression);
        }
    }
}
