/*
 * Combines filters into one decision: kind 0 accepts only when every listed filter accepts, kind 1
 * when at least one does, and kind 2 inverts a single wrapped filter. Both accept forms apply the
 * same rules and pass their arguments unchanged to the inner filters. toString nests the inner
 * filters' own strings, so a tree of filters prints as one line.
 */
package app.io.filters;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class CompositeFileFilter extends AbstractFileFilter implements Serializable {
    // A list of filters for kinds 0 (all must accept) and 1 (any may accept), a single negated filter for kind 2.
    public final Object filters;
    /**
     * Read on every call by accept and toString; any value other than 0 or 1 is handled as the
     * single-filter negation.
     */
    public final int kind;

    /**
     * The caller's list is copied, so adding to it later does not change this filter; the elements
     * are cast to IOFileFilter only when accept runs.
     */
    public CompositeFileFilter(ArrayList arrayList, int i) {
        this.kind = i;
        if (i != 1) {
            this.filters = new ArrayList(arrayList);
        } else {
            this.filters = new ArrayList(arrayList);
        }
    }

    /**
     * Wrapping a filter this way yields its opposite; for example, around DirectoryFileFilter it
     * accepts only paths that are not directories.
     */
    public CompositeFileFilter(AbstractFileFilter abstractFileFilter) {
        this.kind = 2;
        this.filters = abstractFileFilter;
    }

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file) {
        switch (this.kind) {
            case 0: {
                ArrayList list = (ArrayList) this.filters;
                // An empty list rejects everything here rather than accepting vacuously. For
                // example, with DirectoryFileFilter then NameFileFilter("CVS"), a plain file named
                // CVS fails the first test, and the loop stops before the name is checked.
                if (list.isEmpty()) {
                    return false;
                }
                for (Object filter : list) {
                    if (!((IOFileFilter) filter).accept(file)) {
                        return false;
                    }
                }
                return true;
            }
            // Stops at the first inner filter that accepts; an empty list also yields false.
            case 1:
                for (Object filter2 : (ArrayList) this.filters) {
                    if (((IOFileFilter) filter2).accept(file)) {
                        return true;
                    }
                }
                return false;
            default:
                return !((AbstractFileFilter) this.filters).accept(file);
        }
    }

    @Override // app.io.filters.IOFileFilter
    public final boolean accept(File file, String str) {
        // Same rules as accept(File), but each inner filter gets the directory and name unchanged.
        switch (this.kind) {
            case 0: {
                ArrayList list = (ArrayList) this.filters;
                if (list.isEmpty()) {
                    return false;
                }
                for (Object filter : list) {
                    if (!((IOFileFilter) filter).accept(file, str)) {
                        return false;
                    }
                }
                return true;
            }
            case 1:
                for (Object filter2 : (ArrayList) this.filters) {
                    if (((IOFileFilter) filter2).accept(file, str)) {
                        return true;
                    }
                }
                return false;
            default:
                return !((AbstractFileFilter) this.filters).accept(file, str);
        }
    }

    @Override
    public final String toString() {
        // Kinds 0 and 1 print identically, for example
        // CompositeFileFilter(DirectoryFileFilter,NameFileFilter(CVS)), so the output does not
        // tell all-of from any-of; null elements print as null.
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("(");
                Object obj = this.filters;
                ArrayList arrayList = (ArrayList) obj;
                if (arrayList != null) {
                    for (int i = 0; i < ((ArrayList) obj).size(); i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        Object obj2 = arrayList.get(i);
                        sb.append(obj2 == null ? "null" : obj2.toString());
                    }
                }
                sb.append(")");
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(super.toString());
                sb2.append("(");
                Object obj3 = this.filters;
                ArrayList arrayList2 = (ArrayList) obj3;
                if (arrayList2 != null) {
                    for (int i2 = 0; i2 < ((ArrayList) obj3).size(); i2++) {
                        if (i2 > 0) {
                            sb2.append(",");
                        }
                        Object obj4 = arrayList2.get(i2);
                        sb2.append(obj4 == null ? "null" : obj4.toString());
                    }
                }
                sb2.append(")");
                return sb2.toString();
            default:
                StringBuilder sb3 = new StringBuilder();
                sb3.append(super.toString());
                sb3.append("(");
                sb3.append(((AbstractFileFilter) this.filters).toString());
                sb3.append(")");
                return sb3.toString();
        }
    }
}
