// Stand-in for the media player's seek position holder.
package unnamed;

public final class SeekPosition {
    public long position;
}
