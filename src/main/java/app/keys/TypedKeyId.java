/*
 * Pairs a key class with an object identifier so the pair can serve as a value-style map key. Two
 * instances are equal only when both parts are equal, and hashCode combines the same two parts, so
 * equal instances hash alike. equals dereferences both fields, so they must not be null.
 */
package app.keys;

import java.util.Objects;

import identifiers.ObjectIdentifier;

public final class TypedKeyId {
    public final Class<?> keyClass;
    public final ObjectIdentifier objectIdentifier;

    public TypedKeyId(Class<?> keyClass, ObjectIdentifier objectIdentifier) {
        this.keyClass = keyClass;
        this.objectIdentifier = objectIdentifier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TypedKeyId)) {
            return false;
        }

        TypedKeyId otherId = (TypedKeyId) obj;
        return otherId.keyClass.equals(this.keyClass) && otherId.objectIdentifier.equals(this.objectIdentifier);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(keyClass, objectIdentifier);
    }

    @Override
    public final String toString() {
        return keyClass.getSimpleName() + ", object identifier: " + objectIdentifier;
    }
}
