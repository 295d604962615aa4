// Stand-in for the device-identifier SDK's worker handler; no identifier service answers here.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class WorkHandler extends Handler {
    public WorkHandler(Looper looper) {
        super(looper);
    }
}
