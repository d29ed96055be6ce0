/*
 * Constant filter that ignores its input: mode 0 rejects everything and every other mode accepts
 * everything, in both accept forms; FALSE and TRUE are shared instances.
 */
package app.io.filters;

import java.io.File;
import java.io.Serializable;

public final class BooleanFileFilter implements IOFileFilter, Serializable {
    /**
     * Only 0 means reject; values such as 1, 7 or -1 all accept.
     */
    public final int mode;
    public static final BooleanFileFilter FALSE = new BooleanFileFilter(0);
    public static final BooleanFileFilter TRUE = new BooleanFileFilter(1);

    public BooleanFileFilter(int i) {
        this.mode = i;
    }

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file) {
        switch (this.mode) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file, String str) {
        switch (this.mode) {
            case 0:
                return false;
            default:
                return true;
        }
    }
}
