// Stand-in for the media player's MP3 seeker.
package unnamed;

public interface Seeker {
    // The time of a byte position.
    long getTimeUs(long position);

    // The end of the data, or -1 when unknown.
    long getDataEndPosition();

    // The average bitrate, or -2147483647 when unknown.
    int getAverageBitrate();
}
