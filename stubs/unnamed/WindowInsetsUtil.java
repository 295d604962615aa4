// Stand-in for the window-insets helper's static flag holder.
package unnamed;

public final class WindowInsetsUtil {
    public static int flag;
}
