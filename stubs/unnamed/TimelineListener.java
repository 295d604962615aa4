// Stand-in for the media player's upstream format change listener.
package unnamed;

public interface TimelineListener {
    void updateUpstream(long largestQueuedTimestampUs);
}
