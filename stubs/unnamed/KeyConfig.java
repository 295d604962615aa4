// Stand-in for the first config part of a connection key.
package unnamed;

public final class KeyConfig {
}
