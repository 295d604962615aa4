// Stand-in for the media player's unseekable seek map.
package unnamed;

public class UnseekableMap {
    public final long durationUs;

    public UnseekableMap(long durationUs) {
        this.durationUs = durationUs;
    }
}
