// Stand-in for the Flutter engine's shell command-line flags.
package unnamed;

public final class ShellFlags {
    public static final ShellFlags softwareRendering = new ShellFlags("--enable-software-rendering");

    public final String value;

    public ShellFlags(String value) {
        this.value = value;
    }
}
