// Stand-in for the media player's ad media item.
package unnamed;

public final class Ad {
}
