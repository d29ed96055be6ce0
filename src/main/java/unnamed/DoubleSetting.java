/*
 * Setting that holds a double, parsed from text with Double.parseDouble, with a default of -3.0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzph;

public final class DoubleSetting extends Setting {
    /**
     * volatile, so a value stored by setValue on one thread is seen by getValue on another.
     */
    public volatile double value;

    public DoubleSetting(String str, zzph zzph) {
        super(str, zzph);
    }

    @Override // unnamed.Setting
    public final Object getDefault() {
        return Double.valueOf(-3.0d);
    }

    @Override // unnamed.Setting
    public final Object parseValue(String str) {
        // "2.5" gives 2.5, text that is not a number throws NumberFormatException, and null throws
        // NullPointerException.
        return Double.valueOf(Double.parseDouble(str));
    }

    @Override // unnamed.Setting
    public final Object coerce(Object obj) {
        return (Double) obj;
    }

    @Override // unnamed.Setting
    public final Object getValue() {
        return Double.valueOf(this.value);
    }

    @Override // unnamed.Setting
    public final void setValue(Object obj) {
        // Needs a Double: any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        this.value = ((Double) obj).doubleValue();
    }
}
