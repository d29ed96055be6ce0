/*
 * Joins FileFilter and FilenameFilter, so each filter answers for a File and for a
 * directory-plus-name pair.
 */
package app.io.filters;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public interface IOFileFilter extends FileFilter, FilenameFilter {
    @Override // java.io.FileFilter
    boolean accept(File file);

    @Override // java.io.FilenameFilter
    boolean accept(File file, String str);
}
