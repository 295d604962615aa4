// Stand-in for the media player's unsupported DRM error.
package unnamed;

public class ErrorCause extends Exception {
}
