/*
 * Writes one field named content, taken from a ContentEntryValue, to a FieldWriter. The shared
 * INSTANCE and the field name are built once during static initialisation.
 */
package unnamed;

import java.io.IOException;

public final class ContentFieldEncoder implements ContentEncoder {
    public static final ContentFieldEncoder INSTANCE;
    public static final FieldName CONTENT_KEY;

    static {
        INSTANCE = new ContentFieldEncoder();
        CONTENT_KEY = FieldName.of("content");
    }

    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final FieldWriter fieldWriter = (FieldWriter)o2;
        fieldWriter.add(ContentFieldEncoder.CONTENT_KEY, ((ContentEntryValue)((ContentEntry)o)).content);
    }
}
