// Stand-in for the media player's manifest expiry event.
package unnamed;

public final class EventMessageHolder {
    public final long eventTimeUs;
    public final long manifestPublishTimeMsInEmsg;

    public EventMessageHolder(long eventTimeUs, long manifestPublishTimeMsInEmsg) {
        this.eventTimeUs = eventTimeUs;
        this.manifestPublishTimeMsInEmsg = manifestPublishTimeMsInEmsg;
    }
}
