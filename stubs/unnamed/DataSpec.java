// Stand-in for the media player's data spec.
package unnamed;

public final class DataSpec {
    // The position in the source.
    public final long position;

    public DataSpec(long position) {
        this.position = position;
    }

    // The same spec starting offset bytes further on.
    public DataSpec subrange(long offset) {
        return offset == 0 ? this : new DataSpec(position + offset);
    }
}
