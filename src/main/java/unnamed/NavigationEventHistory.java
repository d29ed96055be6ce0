/*
 * An immutable pair of a history list and a current position, checked at construction. Equality
 * and hashing use both fields, so two histories match only when the lists are equal and the same
 * entry is current.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class NavigationEventHistory {

    public final List mergedHistory;
    public final int currentIndex;

    /**
     * The empty history: no items and an index of -1.
     */
    public NavigationEventHistory() {
        this( CollectionsKt.emptyList(), -1 );
    }

    public NavigationEventHistory( List mergedHistory, int currentIndex ) {
        this.mergedHistory = mergedHistory;
        this.currentIndex = currentIndex;
        // The only accepted states are an empty list with index -1, or a non-empty list with 0 ≤
        // index < size. For example, a size of 3 with index 3, an empty list with index 0, or a
        // non-empty list with -1 all throw IllegalArgumentException.
        if ( !mergedHistory.isEmpty() || currentIndex != -1 ) {
            boolean valid;
            if ( mergedHistory.isEmpty() || currentIndex < 0 || currentIndex >= mergedHistory.size() ) {
                valid = false;
            } else {
                valid = true;
            }
            if ( !valid ) {
                throw new IllegalArgumentException( new StringBuilder( "Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '" ).append( currentIndex ).append( "', bounds = '" ).append( new IntRange( 0, mergedHistory.size() - 1 ) ).append( "'.").toString() );
            }
        }
    }

    @Override
    public final boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null || NavigationEventHistory.class != obj.getClass() ) {
            return false;
        }
        NavigationEventHistory navigationEventHistory = (NavigationEventHistory) obj;
        if ( this.currentIndex != navigationEventHistory.currentIndex ) {
            return false;
        }
        if ( !Intrinsics.areEqual( this.mergedHistory, navigationEventHistory.mergedHistory ) ) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A list hash plus 31 times the index. This agrees with equals, which compares the same
        // two fields.
        return this.mergedHistory.hashCode() + this.currentIndex * 31;
    }

    @Override
    public final String toString() {
        return "NavigationEventHistory(currentIndex=" + this.currentIndex + ", mergedHistory=" + this.mergedHistory + ")";
    }
}
