// Stand-in for the second config part of a connection key.
package unnamed;

public final class KeyExtras {
}
