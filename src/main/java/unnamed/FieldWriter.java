/*
 * Writes named fields of several value types; each write returns a FieldWriter so calls can be
 * chained, and any of them may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface FieldWriter {
    FieldWriter writeBoolean(FieldName fieldName, boolean z) throws IOException;

    FieldWriter writeDouble(FieldName fieldName, double d) throws IOException;

    FieldWriter writeInt(FieldName fieldName, int i) throws IOException;

    FieldWriter writeLong(FieldName fieldName, long j) throws IOException;

    FieldWriter writeObject(FieldName fieldName, Object obj) throws IOException;
}
