// Stand-in for the value entries of a flexible holder's first role.
package unnamed;

public final class ValueHolder {
}
