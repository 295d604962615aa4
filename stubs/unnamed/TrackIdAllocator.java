// Stand-in for the media player's track id generator.
package unnamed;

public final class TrackIdAllocator {
    public final int firstTrackId;
    public final int trackIdIncrement;

    public TrackIdAllocator(int firstTrackId, int trackIdIncrement) {
        this.firstTrackId = firstTrackId;
        this.trackIdIncrement = trackIdIncrement;
    }
}
