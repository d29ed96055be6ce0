/*
 * Accepts a file by its last path element: kind 0 needs a name equal to one of the patterns, and
 * kind 1 needs a name ending in one. The sensitivity field's b flag picks between exact and
 * case-ignoring comparison. The File form reads file.getName(), while the name form tests the
 * given string directly. toString lists the patterns after the class name.
 */
package app.io.filters;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import mh.c_2;

public final class NameFileFilter extends AbstractFileFilter implements Serializable {
    // Kind 0 matches whole names, kind 1 matches name suffixes.
    public final int kind;
    /**
     * Either a one-element array holding the single name or a copy of the caller's array, so later
     * edits to that array do not reach the filter.
     */
    public final String[] patterns;
    /**
     * When its b flag is true, names compare exactly; otherwise case is ignored. Both constructors
     * set SENSITIVE.
     */
    public final c_2 sensitivity;

    public NameFileFilter(String name) {
        this.kind = 0;
        this.patterns = new String[]{name};
        this.sensitivity = c_2.SENSITIVE;
    }

    public NameFileFilter(String[] names) {
        this.kind = 1;
        c_2 sensitivity = c_2.SENSITIVE;
        this.patterns = new String[names.length];
        System.arraycopy(names, 0, this.patterns, 0, names.length);
        this.sensitivity = sensitivity;
    }

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file) {
        switch (this.kind) {
            case 0:
                String name = file.getName();
                for (String str : this.patterns) {
                    // A null pattern, as from new NameFileFilter((String) null), throws
                    // NullPointerException on the first check, as does a null file name.
                    Objects.requireNonNull(name, "str1");
                    Objects.requireNonNull(str, "str2");
                    if (this.sensitivity.b ? name.equals(str) : name.equalsIgnoreCase(str)) {
                        return true;
                    }
                }
                return false;
            default:
                String name2 = file.getName();
                for (String suffix : this.patterns) {
                    // Compares the last length characters of the name with the suffix. For IMG.JPG
                    // (7 characters) and .jpg (4), the offset is 3, so .JPG is tested against .jpg
                    // and matches only when case is ignored. A suffix longer than the name gives a
                    // negative offset, which regionMatches rejects, and an empty suffix matches
                    // every name.
                    int length = suffix.length();
                    if (name2.regionMatches(!this.sensitivity.b, name2.length() - length, suffix, 0, length)) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file, String str) {
        // Tests the name argument alone; the directory argument is never read.
        switch (this.kind) {
            case 0:
                for (String pattern : this.patterns) {
                    Objects.requireNonNull(str, "str1");
                    Objects.requireNonNull(pattern, "str2");
                    if (this.sensitivity.b ? str.equals(pattern) : str.equalsIgnoreCase(pattern)) {
                        return true;
                    }
                }
                return false;
            default:
                for (String suffix : this.patterns) {
                    int length = suffix.length();
                    if (str.regionMatches(!this.sensitivity.b, str.length() - length, suffix, 0, length)) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public final String toString() {
        // Both kinds print alike, for example NameFileFilter(.jpg,.png) for the array constructor
        // with those two suffixes.
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("(");
                String[] strArr = this.patterns;
                if (strArr != null) {
                    for (int i = 0; i < strArr.length; i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(strArr[i]);
                    }
                }
                sb.append(")");
                return sb.toString();
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(super.toString());
                sb2.append("(");
                String[] strArr2 = this.patterns;
                if (strArr2 != null) {
                    for (int i2 = 0; i2 < strArr2.length; i2++) {
                        if (i2 > 0) {
                            sb2.append(",");
                        }
                        sb2.append(strArr2[i2]);
                    }
                }
                sb2.append(")");
                return sb2.toString();
        }
    }
}
