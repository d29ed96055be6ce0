/*
 * Minimal contract for anything that can produce a raw Iterator over its elements.
 */
package app.sequence;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
