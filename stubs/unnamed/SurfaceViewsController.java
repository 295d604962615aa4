// Stand-in for the Flutter engine's second platform-views controller (surface based).
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceViewsController {
    public HostActivity activity;
    public Holder viewHolder;
    public Object callbacks;
    public Surface surface;
    public SurfaceTexture surfaceTexture;
}
