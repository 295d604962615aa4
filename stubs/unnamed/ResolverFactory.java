// Stand-in for the device-identifier SDK's loader: no resolver is available here.
package unnamed;

public final class ResolverFactory {
    public static NameResolver create() {
        return null;
    }
}
