// Stand-in for the media player's DRM event dispatcher.
package unnamed;

public final class DrmEventDispatcher {
}
