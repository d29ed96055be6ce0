/*
 * Base filter: the name form builds the child File and delegates to accept(File); toString gives
 * the simple class name.
 */
package app.io.filters;

import java.io.File;

public abstract class AbstractFileFilter implements IOFileFilter {
    public AbstractFileFilter() {
    }

    public AbstractFileFilter(int i) {
    }

    @Override // app.io.filters.IOFileFilter
    public boolean accept(File file, String str) {
        return accept(new File(file, str));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
