// Stand-in for the media player's data source error with a reason code.
package unnamed;

import java.io.IOException;

public class CodedException extends IOException {
    public final int code;

    public CodedException(Exception cause, int code) {
        super(cause);
        this.code = code;
    }
}
