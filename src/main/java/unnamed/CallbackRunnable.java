package unnamed;

/**
 * Answers a call with success(value); callers post it to the UI thread with runOnUiThread.
 * Kind 14 is the only role the program uses.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final MethodResult result;
    public final Object value;

    public CallbackRunnable(int kind, MethodResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public final void run() {
        result.success(value);
    }
}
