/*
 * Property adapter that reads a SwitchCompat's z field and writes through setThumbPosition, so
 * that android.util.Property users such as ObjectAnimator can read and write the value by name.
 */
package unnamed;

import android.util.Property;

import androidx.appcompat.widget.SwitchCompat;

public final class ThumbPositionProperty extends Property {
    public ThumbPositionProperty(Class type, String name) {
        super(type, name);
    }

    @Override // android.util.Property
    public final Object get(Object target) {
        return ((SwitchCompat) target).z;
    }

    /**
     * value must be a non-null Float; any other value throws when it is cast or unboxed.
     */
    @Override // android.util.Property
    public final void set(Object target, Object value) {
        ((SwitchCompat) target).setThumbPosition(((Float) value).floatValue());
    }
}
