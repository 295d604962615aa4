/*
 * Switches the navigation bar between light and dark icons by setting or clearing the
 * light-navigation bit in the decor view's system UI visibility.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/// A [LightStatusBarController] variant that toggles light navigation bar icons.
public final class LightNavigationBarController extends LightStatusBarController {
    public LightNavigationBarController(Window window) {
        super(window);
    }

    @Override
    public final void setLightNavigationBar(boolean enabled) {
        if (enabled) {
            // Translucent navigation must be off and bar backgrounds drawn by the window for the
            // light-icon flag to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(flags);
        } else {
            // Turning the style off only clears the icon bit; the window flags changed when
            // turning it on stay as they are.
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }
}
