// Stand-in for the payment SDK's error reporter.
package unnamed;

import android.util.Log;

public final class ErrorLog {
    public static void report(Throwable e) {
        Log.w("ErrorLog", e);
    }
}
