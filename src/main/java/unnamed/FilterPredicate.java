/*
 * A Predicate whose test depends on kind: kind 0 accepts a non-zero Integer, and any other kind
 * accepts a File that exists on disk. An argument of the wrong type raises ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int kind;

    public FilterPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                if (((Integer) obj).intValue() != 0) {
                    return true;
                }
                return false;
            default:
                if (((File) obj).exists()) {
                    return true;
                }
                return false;
        }
    }
}
