/*
 * Filename filter that accepts every name, because any string ends with the empty string.
 */
package app.preview;

import java.io.File;
import java.io.FilenameFilter;

public final class AcceptAllFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith("");
    }
}
