// Stand-in for a library's default options object.
package unnamed;

public final class DefaultOptions {
}
