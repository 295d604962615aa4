// Stand-in for the media player's ad id entry.
package unnamed;

public final class AdIdentity {
}
