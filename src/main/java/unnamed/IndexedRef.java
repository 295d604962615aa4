/*
 * Pairs an IndexedSource with an index fixed at construction, and also holds one shared
 * KeyStrategy constant.
 */
package unnamed;

public final class IndexedRef {

    public final IndexedSource owner;
    public final int index;

    public IndexedRef(
            IndexedSource owner,
            int index
    ) {
        super();
        this.owner = owner;
        this.index = index;
    }

    public static final KeyStrategy EMPTY_KEY = new KeyStrategy(15);
}
