/*
 * A two-argument property reference whose constructor passes receiver, owner class, name,
 * signature and flags to PropertyReferenceBase. computeReflected touches the reflection factory
 * and returns this reference itself. invoke first routes through invokeReflected on the reflected
 * object.
 */
package unnamed;

public final class ReflectivePropertyReference extends PropertyReferenceBase implements PropertyMarker, TwoArgFunction {
    public ReflectivePropertyReference(Object o, Class clazz, String s, String s2, int n) {
        super(o, clazz, s, s2, n);
    }

    public final void invokeReflected() {
        ((ReflectivePropertyReference)this.getReflected()).invokeReflected();
    }

    @Override
    public final CallableRef computeReflected() {
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        this.invokeReflected();
        throw null;
    }
}
