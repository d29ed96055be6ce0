/*
 * Pairs a chips map with an item view-state list in final fields; EMPTY wraps the shared empty
 * collections, so callers need no null checks.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ResultPair {
    public static final ResultPair EMPTY = new ResultPair(Collections.EMPTY_MAP, Collections.EMPTY_LIST);
    public final Map chips;
    public final List itemViewStates;

    public ResultPair(Map properties, List states) {
        this.chips = properties;
        this.itemViewStates = states;
    }
}
