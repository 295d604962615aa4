package unnamed;

import android.os.Looper;

/**
 * A format with drmInitData == null gets no session and crypto type 0. Any other format gets a
 * holder carrying error 6001 and crypto type 1.
 */
public final class DrmSessionProvider implements SessionManager {
    @Override
    public final void prepare(Looper looper, PlayerId playerId) {
    }

    @Override
    public final DrmSessionHolder acquireSession(DrmEventDispatcher source, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        return new DrmSessionHolder(new DrmError(new ErrorCause(), 6001));
    }

    @Override
    public final int getCryptoType(Format format) {
        return format.drmInitData != null ? 1 : 0;
    }
}
