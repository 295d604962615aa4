// Stand-in for the media player's data spec.
package unnamed;

public final class DataSpec {
    // The position in the source.
    public final long e;

    public DataSpec(long position) {
        this.e = position;
    }

    // The same spec starting offset bytes further on.
    public DataSpec a(long offset) {
        return offset == 0 ? this : new DataSpec(e + offset);
    }
}
