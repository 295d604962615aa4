package unnamed;

import com.tordaren.tordaren_app.MainActivity;

/**
 * Answers a failed setHomeWallpaper on the UI thread after clearing the wallpaper flag: kind 0
 * the platform refused, any other kind the wallpaper could not be set.
 */
public final class WallpaperFailureTask implements Runnable {
    public final MainActivity activity;
    public final MethodResult result;
    public final int kind;

    public WallpaperFailureTask(MainActivity activity, MethodResult result, int kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.activity.unlockResultSent = false;
        if (this.kind == 0) {
            this.result.error("not_allowed", "Wallpaper setting is not allowed", null);
        } else {
            this.result.error("set_failed", "Wallpaper was not applied", null);
        }
    }
}
