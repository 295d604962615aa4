package unnamed;

import android.util.Log;

public final class Log2 {
    /** Logs the parts joined as one warning. */
    public static void warn(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) message.append(part);
        Log.w("Log2", message.toString());
    }
}
