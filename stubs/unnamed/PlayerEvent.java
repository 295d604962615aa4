// Stand-in for the video player plugin's player event base.
package unnamed;

public abstract class PlayerEvent {
}
