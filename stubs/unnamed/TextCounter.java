// Stand-in for a UI library's TextCounter value.
package unnamed;

public final class TextCounter {
}
