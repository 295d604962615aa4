// Stand-in for the media player's MP3 seeker.
package unnamed;

public interface nl0 {
    // The time of a byte position.
    long a(long position);

    // The end of the data, or -1 when unknown.
    long b();

    // The average bitrate, or -2147483647 when unknown.
    int f();
}
