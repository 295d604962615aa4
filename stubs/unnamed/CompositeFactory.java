// Stand-in for a library factory built from a call and its options.
package unnamed;

public final class CompositeFactory {
    public final Object call;
    public final DefaultOptions options;

    public CompositeFactory(Object call, DefaultOptions options) {
        this.call = call;
        this.options = options;
    }
}
