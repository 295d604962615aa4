// Stand-in for the media player's player state.
package unnamed;

public class PlayerState {
}
