// Stand-in for kotlinx.coroutines' debug settings (stack-trace recovery mode).
package unnamed;

public final class DebugSettings {
    public static int mode;
}
