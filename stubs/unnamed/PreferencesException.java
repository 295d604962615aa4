// Stand-in for the key-value store's CorruptionException.
package unnamed;

import java.io.IOException;

public class PreferencesException extends IOException {
    public PreferencesException(String message, Throwable cause) {
        super(message, cause);
    }
}
