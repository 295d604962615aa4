// Stand-in for the media player's DRM session error.
package unnamed;

import java.io.IOException;

public class DrmError extends IOException {
    public final int errorCode;

    public DrmError(ErrorCause cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
