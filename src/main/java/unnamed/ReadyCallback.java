package unnamed;

/**
 * Told when stored data changed outside a channel call. Kind 0: the calendar changed by an alarm
 * action; the calendar channel's Flutter side hears "changed" on the UI thread.
 */
public final class ReadyCallback implements Runnable {
    public final int kind;
    public final Object target;

    public ReadyCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onReady() {
        ((CompanionRingBridge) target).activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        ((CompanionRingBridge) target).eventSink.send("changed", null, null);
    }
}
