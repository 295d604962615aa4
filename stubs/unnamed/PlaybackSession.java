// Stand-in for the media player's internal playback session that hears focus changes.
package unnamed;

public class PlaybackSession {
    public MessageDispatcher dispatcher;
}
