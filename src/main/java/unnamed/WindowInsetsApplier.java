/*
 * Applies system window insets as top and bottom padding on the holder's view and returns the
 * platform insets when the compat wrapper carries them, or null otherwise. On API 30 and later,
 * every call records the insets and pads. Below API 30 the listener first runs
 * WindowInsetsHelper.apply. If the insets equal the last ones seen, it only pads; otherwise it
 * records them, pads and asks the view to apply insets again.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final WindowInsetsHolder insetsHolder;
    public WindowInsetsCompat lastInsets;

    public WindowInsetsApplier(View view, WindowInsetsHolder windowInsetsListener) {
        this.view = view;
        this.insetsHolder = windowInsetsListener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets, view);
        InsetsBase i = compat.impl;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.R) {
            WindowInsetsHelper.apply(insets, this.view);
            // When the insets are unchanged, the method pads and returns without updating
            // lastInsets or requesting another pass, so the pass triggered at the bottom of this
            // method ends here instead of repeating.
            if (compat.equals(this.lastInsets)) {
                View v = ((ViewHolder) insetsHolder).view;
                v.setPadding(0, i.getSystemInsets().top, 0, i.getSystemInsets().bottom);
                if (i instanceof WindowInsetsImpl20) return ((WindowInsetsImpl20) i).platformInsets;
                return null;
            }
        }
        lastInsets = compat;
        View v = ((ViewHolder) insetsHolder).view;
        v.setPadding(0, i.getSystemInsets().top, 0, i.getSystemInsets().bottom);
        if (sdkInt >= Build.VERSION_CODES.R) {
            if (i instanceof WindowInsetsImpl20) return ((WindowInsetsImpl20) i).platformInsets;
        } else {
            // This is the callback's view parameter, which shadows the field. The extra pass only
            // happens when the insets changed below API 30.
            view.requestApplyInsets();
            if (i instanceof WindowInsetsImpl20) return ((WindowInsetsImpl20) i).platformInsets;
        }
        return null;
    }
}
