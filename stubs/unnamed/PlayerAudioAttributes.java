// Stand-in for the media player's own audio attributes (its public contentType field).
package unnamed;

public class PlayerAudioAttributes {
    public int contentType;
}
