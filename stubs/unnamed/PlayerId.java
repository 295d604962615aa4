// Stand-in for the media player's player id.
package unnamed;

public final class PlayerId {
}
