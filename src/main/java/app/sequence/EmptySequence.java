/*
 * Single shared sequence. Its child lookup returns the same EMPTY instance for any index, even a
 * negative one, and iterator() always returns the shared empty iterator.
 */
package app.sequence;

import java.util.Collections;
import java.util.Iterator;

public final class EmptySequence implements Sequence, NestedSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override // app.sequence.NestedSequence
    public final Sequence sequenceAt(int i) {
        return EMPTY;
    }

    @Override // app.sequence.Sequence
    public final Iterator iterator() {
        return Collections.emptyIterator();
    }
}
