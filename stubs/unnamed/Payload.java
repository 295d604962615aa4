// Stand-in for a UI library's Payload value.
package unnamed;

public final class Payload {
}
