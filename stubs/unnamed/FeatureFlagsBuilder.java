// Stand-in for the builder of the library's feature flags.
package unnamed;

public final class FeatureFlagsBuilder {
    public boolean enabled;
    public boolean strict;
    public boolean verbose;
    public int level;

    public FeatureFlags build() {
        return new FeatureFlags(this);
    }
}
