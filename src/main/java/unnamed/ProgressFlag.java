package unnamed;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pay channel: "pay" hands the order string to the payment SDK on a worker (BackgroundTask
 * kind 0); DispatchRunnable kind 0 clears inProgress and answers with the result status.
 */
public final class ProgressFlag implements MethodCallHandler {
    public final Activity activity;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean inProgress;

    public ProgressFlag(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        if (!"pay".equals(call.method)) {
            result.notImplemented();
            return;
        }
        if (!(call.arguments instanceof String)) {
            result.error("invalid_order", "Expected an order string", null);
            return;
        }
        if (this.inProgress) {
            result.error("busy", "Payment in progress", null);
            return;
        }
        this.inProgress = true;
        this.executor.execute(new BackgroundTask(this.activity, call.arguments, this, result, 0));
    }
}
