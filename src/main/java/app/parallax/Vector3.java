/*
 * Three mutable floats, each zero until set; applyOffsets reads them as size and position.
 */
package app.parallax;

public final class Vector3 {
    public float x = 0.0f;
    public float y = 0.0f;
    public float z = 0.0f;
}
