// Stand-in for a UI library's TextColor value.
package unnamed;

public final class TextColor {
}
