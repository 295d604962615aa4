// Stand-in for the source an indexed reference points into.
package unnamed;

public final class IndexedSource {
}
