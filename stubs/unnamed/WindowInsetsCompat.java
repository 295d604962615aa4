// Stand-in for androidx's WindowInsetsCompat.
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompat {
    public final InsetsBase impl;

    public WindowInsetsCompat(WindowInsets insets) {
        impl = Build.VERSION.SDK_INT >= 30 ? new WindowInsetsImpl30(this, insets) : new WindowInsetsImpl20(this, insets);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        // View ignored; androidx copies root insets and bounds from an attached view.
        return new WindowInsetsCompat(insets);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat
                && ((WindowInsetsImpl20) impl).platformInsets.equals(((WindowInsetsImpl20) ((WindowInsetsCompat) o).impl).platformInsets);
    }

    @Override
    public int hashCode() {
        return ((WindowInsetsImpl20) impl).platformInsets.hashCode();
    }
}
