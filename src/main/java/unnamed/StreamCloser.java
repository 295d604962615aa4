package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class StreamCloser {
    /** Closes the stream; with a cause, a failure to close is added to it as suppressed. */
    public static void closeWith(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
