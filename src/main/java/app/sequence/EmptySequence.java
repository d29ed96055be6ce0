/*
 * Single shared sequence. Its child lookup returns the same EMPTY instance for any index, even a
 * negative one, and iterator() always returns the shared p_2.a object.
 */
package app.sequence;

import java.util.Iterator;

import qf.p_2;

public final class EmptySequence implements Sequence, NestedSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override // app.sequence.NestedSequence
    public final Sequence sequenceAt(int i) {
        return EMPTY;
    }

    @Override // app.sequence.Sequence
    public final Iterator iterator() {
        return p_2.a;
    }
}
