// Stand-in for the window-insets helper's pre-API-30 insets hook.
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsHelper {
    public static void apply(WindowInsets insets, View view) {
    }
}
