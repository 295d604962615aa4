// Stand-in for a UI library's DisplaySize value.
package unnamed;

public final class DisplaySize {
}
