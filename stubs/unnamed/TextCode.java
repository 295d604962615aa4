// Stand-in for a UI library's TextCode value.
package unnamed;

public final class TextCode {
}
