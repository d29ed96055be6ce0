/*
 * Immutable width and height pair; each side must be -1 or non-negative, and UNSPECIFIED uses -1
 * for both.
 */
package unnamed;

public final class IntSize {
    public static final IntSize UNSPECIFIED = new IntSize(-1, -1);
    public final int height;
    public final int width;

    static {
        new IntSize(0, 0);
    }

    public IntSize(int width, int height) {
        // Rejects any side below -1; zero is allowed.
        org.apache.commons.lang3.Validate.isTrue((width == -1 || width >= 0) && (height == -1 || height >= 0));
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntSize)) {
            return false;
        }
        IntSize intSize = (IntSize) obj;
        return this.width == intSize.width && this.height == intSize.height;
    }

    @Override
    public final int hashCode() {
        int i = this.width;
        // Rotates width by 16 bits and XORs in height: width 1, height 2 gives 65536 ^ 2 = 65538.
        return this.height ^ ((i << 16) | (i >>> 16));
    }

    @Override
    public final String toString() {
        // Width 1920 and height 1080 print as 1920x1080.
        return this.width + "x" + this.height;
    }
}
