package app.ints;

import java.io.Serializable;

import java.util.Objects;

/**
 * An immutable array of {@code int} values that compares, hashes and prints by its contents.
 */
public final class ImmutableIntArray implements Serializable {
	public static final int EMPTY_SIZE;

	static {
		EMPTY_SIZE = 0;
		new ImmutableIntArray(new int[0]);
	}

	public final int[] array;
	public final int size;

	/**
	 * Keeps the caller's array itself, not a copy, so later writes to it change this value; size
	 * is fixed at the length seen here.
	 */
	public ImmutableIntArray(int[] array) {
		int size = array.length;
		this.array = array;
		this.size = size;
	}

	/**
	 * Returns whether the two arrays contain the same values in the same order.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		} if (object instanceof ImmutableIntArray) {
			ImmutableIntArray other = (ImmutableIntArray) object;
			if (this.size != other.size) {
				return false;
			}
			// Sizes were already found equal, so both index checks always pass.
			for (int i = 0; i < this.size; i++) {
				Objects.checkIndex(i, this.size);
				int thisInt = this.array[i];
				Objects.checkIndex(i, other.size);
				int otherInt = other.array[i];
				if (thisInt != otherInt) {
					return false;
				}
			}
			return true;
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Same formula as Arrays.hashCode(int[]): for [1, 2] it gives (1 * 31 + 1) * 31 + 2 = 994.
		int hash = 1;
		for (int i = 0; i < size; i++) {
			hash *= 31;
			hash += Integer.hashCode(array[i]);
		}
		return hash;
	}

	/** Returns a string representation such as {@code [1, 2, 3]}. */
	@Override
	public String toString() {
		if (size == 0) {
			return "[]";
		}
		StringBuilder builder = new StringBuilder(size * 5); // rough estimate is fine
		builder.append('[').append(array[0]);
		for (int i = 1; i < size; i++) {
			builder.append(", ").append(this.array[i]);
		}
		builder.append(']');
		return builder.toString();
	}
}
