/*
 * Copies filters passed as varargs, in order, into a new ArrayList sized to the argument count.
 */
package app.io.filters;

import h.c0_2;

import java.util.ArrayList;

public abstract class FileFilterUtils {

    static {
        ArrayList list = toList(DirectoryFileFilter.INSTANCE, new NameFileFilter("CVS"));
        new ArrayList(list);
        ArrayList list2 = toList(DirectoryFileFilter.INSTANCE, new NameFileFilter(".svn"));
        new ArrayList(list2);
    }

    public static ArrayList toList(IOFileFilter... iOFileFilterArr) {
        ArrayList arrayList = new ArrayList(iOFileFilterArr.length);
        for (int i = 0; i < iOFileFilterArr.length; i++) {
            // The first null stops the copy with IllegalArgumentException, its message built by
            // c0_2.o from the index; passing no arguments gives an empty list.
            if (iOFileFilterArr[i] == null) {
                throw new IllegalArgumentException(c0_2.o(i, "The filter[", "] is null"));
            }
            arrayList.add(iOFileFilterArr[i]);
        }
        return arrayList;
    }
}
