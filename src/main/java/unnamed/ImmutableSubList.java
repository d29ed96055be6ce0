/*
 * Presents a window of size elements of a delegate ImmutableList, starting at offset, without
 * copying. Every index and backing position is translated by adding offset, so the window shares
 * the delegate's backing array.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends ImmutableList {
    public final transient int size;
    public final ImmutableList delegate;
    public final transient int offset;

    public ImmutableSubList(ImmutableList delegate, int offset, int size) {
        this.delegate = delegate;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        // Bounds are checked against the window size, not the delegate's. So index 3 with size 3
        // is rejected even when the delegate is longer, and index 1 with offset 4 reads delegate
        // element 5.
        WindowCompat.checkIndex(index, size);
        int shifted = index + offset;
        return delegate.get(shifted);
    }

    @Override
    public final Object[] backingArray() {
        return delegate.backingArray();
    }

    @Override
    public final int getBackingEnd() {
        return delegate.getBackingStart() + offset + size;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int getBackingStart() {
        return delegate.getBackingStart() + offset;
    }

    @Override
    public final boolean isRandomAccess() {
        return true;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final ImmutableList subList(int from, int to) {
        // Nested windows are taken straight from the delegate. For example, from 1 to 3 on a
        // window at offset 4 asks the delegate for 5 to 7.
        WindowCompat.checkRange(from, to, size);
        int offset = this.offset;
        return delegate.subList(from + offset, to + offset);
    }
}
