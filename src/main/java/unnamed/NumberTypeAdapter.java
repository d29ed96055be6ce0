/*
 * Converts JSON numbers to and from `Integer`. A JSON null reads as null, and a null `Number`
 * writes as a JSON null. Text that is not a valid int is rethrown as `JsonFormatException`.
 */
package unnamed;

import java.io.IOException;

public class NumberTypeAdapter extends JsonTypeAdapter
{
    @Override
    public final Object read(final JsonInput in) {
        // token 9 is a JSON null
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        try {
            return Integer.valueOf(in.nextInt());
        } catch (final NumberFormatException numberFormatException) {
            throw new JsonFormatException(numberFormatException);
        }
    }

    @Override
    public final void write(final JsonOutput out, final Object value) throws IOException {
        final Number number = (Number)value;
        if (number == null) {
            out.nullValue();
            return;
        }
        // `intValue` truncates any fractional part.
        out.value(number.intValue());
    }
}
