/*
 * Adapts an mg.c_2 source to Iterable so it can be used in for-each loops. Each iterator() call
 * creates a new mg.b_2 over the same source.
 */
package app.sequence;

import java.util.Iterator;

public final class SequenceWrapper implements Iterable, eg.a_2 {
    public final mg.c_2 source;

    public SequenceWrapper(mg.c_2 source) {
        this.source = source;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new mg.b_2(this.source);
    }
}
