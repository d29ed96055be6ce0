/*
 * Sequence that can also hand out a child Sequence for a given index.
 */
package app.sequence;

public interface NestedSequence extends Sequence {
    Sequence sequenceAt(int index);
}
