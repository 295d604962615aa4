package unnamed;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The share session: "shareImage" hands the image bytes to DispatchRunnable's share case on the
 * executor. One share runs at a time; busy is cleared by whichever task answers the call.
 */
public final class ExecutorHolder implements MethodCallHandler {
    // The media player's release counter, shared by DispatchRunnable kind 1.
    public static final Object releaseLock = new Object();
    public static int pendingReleases;
    public static ExecutorService releaseExecutor;

    public final Activity host;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean busy;

    public ExecutorHolder(Activity host) {
        this.host = host;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        if (!"shareImage".equals(call.method)) {
            result.notImplemented();
            return;
        }
        if (!(call.arguments instanceof byte[])) {
            result.error("invalid_image", "Expected image bytes", null);
            return;
        }
        if (this.busy) {
            result.error("busy", "Share in progress", null);
            return;
        }
        this.busy = true;
        this.executor.execute(new DispatchRunnable((byte[]) call.arguments, result, this, 7));
    }
}
