// Stand-in for the bandwidth meter's table of default estimates.
package unnamed;

public final class ValueTable {
}
