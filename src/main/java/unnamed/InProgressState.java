/*
 * Immutable state that holds the latest InProgressEvent and bases equals, hashCode and toString on
 * it.
 */
package unnamed;

public final class InProgressState extends State {
    public final InProgressEvent latestEvent;

    public InProgressState(InProgressEvent inProgressEvent) {
        this.latestEvent = inProgressEvent;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Two states are equal only when both are exactly InProgressState and their events compare
        // equal through ImageUtils.areEqual.
        return ImageUtils.areEqual(this.latestEvent, ((InProgressState) obj).latestEvent);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // latestEvent must not be null here, since its hashCode is called directly and a null
        // would throw.
        return this.latestEvent.hashCode() - 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "InProgress(latestEvent=" + this.latestEvent + ", direction=-1)";
    }
}
