// Stand-in for androidx's WindowInsetsCompat.Impl20 (insets backed by the platform WindowInsets).
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImpl20 extends InsetsBase {
    public final WindowInsets platformInsets;

    public WindowInsetsImpl20(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public InsetValues getSystemInsets() {
        return InsetValues.of(platformInsets.getSystemWindowInsetLeft(), platformInsets.getSystemWindowInsetTop(),
                platformInsets.getSystemWindowInsetRight(), platformInsets.getSystemWindowInsetBottom());
    }
}
