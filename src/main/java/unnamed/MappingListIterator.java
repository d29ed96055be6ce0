/*
 * Wraps a ListIterator so that each element read forward or backward passes through the owning
 * list's function, while index queries go straight to the backing iterator. The view is read-only,
 * because add and set always throw.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends TransformingIterator implements ListIterator {
    /**
     * 0 casts the owner to MapOwnerOne and any other value to MapOwnerTwo, so the mode must match
     * the owner's real type.
     */
    public final int mode;
    public final AbstractList owner;

    public MappingListIterator(AbstractList abstractList, ListIterator listIterator, int i) {
        super(listIterator);
        this.mode = i;
        this.owner = abstractList;
    }

    @Override
    public final Object transform(Object e) {
        switch (this.mode) {
            case 0:
                return ((MapOwnerOne) this.owner).function.apply(e);
            default:
                return ((MapOwnerTwo) this.owner).function.apply(e);
        }
    }

    /**
     * This iterator cannot add or replace elements.
     */
    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) this.backingIterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.backingIterator).nextIndex();
    }

    /**
     * Backward reads use the same transform as forward reads, so both directions see the same
     * mapped values.
     */
    @Override
    public final Object previous() {
        return transform(((ListIterator) this.backingIterator).previous());
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.backingIterator).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
