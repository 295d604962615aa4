// Stand-in for the media player's queue tracker.
package unnamed;

public class QueueTracker {
    public Object queue;
    public Object playingItem;
    public Object readingItem;
    public Object currentItem;
    public Object period;

    public static UserRecord findCurrent(PlayerState player, ItemSnapshot queue, UserRecord playingItem, PeriodInfo period) {
        return playingItem;
    }

    public void updateTimelines(Object timeline) {
    }
}
