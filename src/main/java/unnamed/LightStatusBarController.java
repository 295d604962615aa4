/*
 * Switches the status bar between light and dark content through the window's system UI flags.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LightStatusBarController extends WindowInsetsControllerImpl
{
    public final Window window;

    public LightStatusBarController(final Window window)
    {
        this.window = window;
    }

    @Override
    public final void setLightStatusBar(boolean enabled) {
        if (enabled) {
            // Enabling clears translucency and requests drawn bar backgrounds first, because the
            // light status bar flag has effect only under those window flags. Disabling removes
            // just the light flag and keeps the window flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
