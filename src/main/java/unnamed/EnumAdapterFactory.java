/*
 * Supplies an EnumValueAdapter for any Enum subtype except Enum itself, and returns null for every
 * other type.
 */
package unnamed;

public class EnumAdapterFactory implements AdapterFactory {

    @Override
    public final ValueAdapter create(JsonMapper mapper, TypeRef type) {
        Class<Enum> enumClass = Enum.class;
        Class<?> rawType = type.rawType;
        if (enumClass.isAssignableFrom(rawType) && rawType != enumClass) {
            // Constants with bodies are anonymous subclasses that fail isEnum, so their enum type
            // is the superclass.
            if (!rawType.isEnum()) {
                rawType = rawType.getSuperclass();
            }
            return new EnumValueAdapter(rawType);
        }
        return null;
    }

}
