// Stand-in for the media player's player.
package unnamed;

public class PlayerImpl extends PlayerState {
    public Object getTimeline() {
        return null;
    }
}
