// Stand-in for a shared library constant told apart by a kind.
package unnamed;

public final class KeyStrategy {
    public final int kind;

    public KeyStrategy(int kind) {
        this.kind = kind;
    }
}
