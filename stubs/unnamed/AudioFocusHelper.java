// Stand-in for the media player's audio-focus manager.
package unnamed;

public class AudioFocusHelper {
    public PlaybackSession callbackHost;
    public PlayerAudioAttributes audioAttributes;
    public int state;

    public void setState(int state) {
        this.state = state;
    }

    public void abandonFocus() {
    }
}
