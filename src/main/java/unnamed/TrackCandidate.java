/*
 * Ranks one track of a track group by resolution. pixelCount is width times height, or -1 when
 * either dimension is unknown, and compareTo orders by it, so 640x480 (307200) sorts before
 * 1280x720 (921600). preferred is 1 when the preference matches the selector's support flag.
 */
package unnamed;

public final class TrackCandidate extends TrackCandidateBase implements Comparable {
    public final int pixelCount;
    public final int preferred;

    public TrackCandidate(int groupIndex, TrackGroupInfo trackGroup, int trackIndex, SelectorParameters parameters, int preference) {
        super(groupIndex, trackGroup, trackIndex);
        this.preferred = SupportFlags.isSupported(preference, parameters.supportFlag) ? 1 : 0;
        FormatInfo format = this.format;
        int pixels = -1;
        if (!(format.width == -1 || format.height == -1)) {
            pixels = format.width * format.height;
        }
        this.pixelCount = pixels;
    }

    @Override
    public final int getPreferenceScore() {
        return this.preferred;
    }

    @Override
    public final boolean isDuplicateOf(TrackCandidateBase km) {
        // Never reports a duplicate, so every candidate stays separate.
        return false;
    }

    @Override
    public final int compareTo(Object a) {
        TrackCandidate other = (TrackCandidate) a;
        return Integer.compare(this.pixelCount, other.pixelCount);
    }
}
