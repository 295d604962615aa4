// Stand-in for the media player's DRM session manager.
package unnamed;

import android.os.Looper;

public interface SessionManager {
    void prepare(Looper looper, PlayerId playerId);

    DrmSessionHolder acquireSession(DrmEventDispatcher source, Format format);

    int getCryptoType(Format format);
}
