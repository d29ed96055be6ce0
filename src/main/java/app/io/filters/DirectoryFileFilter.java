/*
 * Accepts a path only if File.isDirectory holds; the name form tests the child path, and DIRECTORY
 * aliases INSTANCE.
 */
package app.io.filters;

import java.io.File;
import java.io.Serializable;

public final class DirectoryFileFilter extends AbstractFileFilter implements Serializable {
    public static final DirectoryFileFilter INSTANCE = new DirectoryFileFilter();
    public static final DirectoryFileFilter DIRECTORY = INSTANCE;

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
