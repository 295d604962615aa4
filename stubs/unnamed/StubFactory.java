// Stand-in for a shared library factory told apart by a kind.
package unnamed;

public final class StubFactory {
    public final int kind;

    public StubFactory(int kind) {
        this.kind = kind;
    }
}
