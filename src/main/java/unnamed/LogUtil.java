package unnamed;

import android.util.Log;

public final class LogUtil {
    /** Logs the parts joined as one warning. */
    public static void warn(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) message.append(part);
        Log.w("LogUtil", message.toString());
    }

    public static void logWithValue(int value, String message, String tag) {
        Log.w(tag, message + value);
    }

    /**
     * The position of a preference value case in the proto's case order (boolean 1 ... bytes 8,
     * then not-set 0). Example: 1 gives 0, 0 gives 8.
     */
    public static int valueCaseOf(int valueCase) {
        return valueCase == 0 ? 8 : valueCase - 1;
    }
}
