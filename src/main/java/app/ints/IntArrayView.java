/*
 * Presents the range [from, to) of a shared int array as a fixed-size List<Integer>. Reads and
 * writes go straight to the array, so a change shows in every view of it. subList returns a new
 * view over the same array.
 */
package app.ints;


import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;


public final class IntArrayView extends AbstractList<Integer> implements RandomAccess, Serializable {
	public final int[] array;
	public final int from; // inclusive
	public final int to; // exclusive

	/**
	 * Bounds are not checked here; callers must pass 0 <= from <= to <= array.length.
	 */
	public IntArrayView(int from, int to, int[] array) {
			this.from = from;
			this.array = array;
			this.to = to;
	}

	@Override
	public boolean equals(Object object) {
		 if (object == this) {
			return true;
		}else if (object instanceof IntArrayView) {
			 IntArrayView that = (IntArrayView) object;
			int size = this.size();
			if (that.size() != size) {
				return false;
			}
			for (int i = 0; i < size; i++) {
				// Each side is read at its own offset, so views at different positions with equal
				// contents are equal.
				if (this.array[this.from + i] != that.array[that.from + i]) {
					return false;
				}
			}
			return true;
		}
		// Non-view lists fall back to AbstractList's element-by-element comparison.
		return super.equals(object);
	}

	@Override
	public Integer set(int index, Integer element) {
		Objects.checkIndex(index, size());
		int oldValue = array[from + index];
		// A null element fails on unboxing with NullPointerException before the array is written.
		array[index + from] = (Integer) element;
		return oldValue;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public int indexOf(Object target) {
		if (target instanceof Integer) {
			int value = (Integer) target;
			int index = -1;
			for (int i = from; i < to; i++) {
				if (array[i] == value) {
					index = i;
					break;
				}
			}
			// Converts the array position back to a view index: with from 2, a match at array
			// index 5 returns 3.
			return index >= 0 ? index - from : -1;
		}
		return -1;
	}

	@Override
	public int lastIndexOf(Object target) {
		if (target instanceof Integer) {
			int index = (Integer) target;
			for (int i = to - 1; i >= from; i--) {
				if (array[i] == index) {
					return i - from;
				}
			}
		}
		return -1;
	}

	@Override
	public boolean contains(Object target) {
		return indexOf(target) != -1;
	}

	@Override
	public List<Integer> subList(int fromIndex, int toIndex) {
		Objects.checkFromToIndex(fromIndex, toIndex, size());
		if (fromIndex == toIndex) {
			return Collections.emptyList();
		}
		return new IntArrayView(from + fromIndex, from + toIndex, array);
	}

	@Override
	public Spliterator<Integer> spliterator() {
		// Covers only the viewed range and adds no characteristics beyond the array defaults.
		return Spliterators.spliterator(array, from, to, 0);
	}


	@Override
	public Integer get(int index) {
		Objects.checkIndex(index, size());
		return array[index + from];
	}

	@Override
	public int size() {
		return to - from;
	}

	@Override
	public int hashCode() {
		// Uses the same 31-based formula as List.hashCode, so it agrees with other lists holding
		// the same ints.
		int hash = 1;
		for (int i = from; i < to; i++) {
			hash *= 31;
			hash += array[i];
		}
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(size() * 5); // rough estimate is fine
		builder.append('[').append(array[from]);
		for (int i = from + 1; i < to; i++) {
			builder.append(", ").append(array[i]);
		}
		builder.append(']');
		return builder.toString();
	}
}
