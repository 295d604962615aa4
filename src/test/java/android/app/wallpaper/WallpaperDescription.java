// Stand-in for API 36's WallpaperDescription: Robolectric 4.18.1's wallpaper shadow names it, and
// android-all 15 lacks it, so WallpaperManager can't load under sdk 35 without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
