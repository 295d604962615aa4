/*
 * Immutable snapshot of three boolean options and an integer level, copied from a
 * FeatureFlagsBuilder when constructed; the static initializer builds one default instance when
 * the class loads.
 */
package unnamed;

public final class FeatureFlags {
    public final boolean enabled;
    public final boolean strict;
    public final boolean verbose;
    public final int level;

    static {
        new FeatureFlagsBuilder().build();
    }

    public FeatureFlags(FeatureFlagsBuilder feature) {
        this.enabled = feature.enabled;
        this.strict = feature.strict;
        this.verbose = feature.verbose;
        this.level = feature.level;
    }
}
