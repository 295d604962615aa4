// Stand-in for the media player's analytics collector.
package unnamed;

public class EventCollector {
    public QueueTracker queueTracker;
    public PlayerState player;
}
