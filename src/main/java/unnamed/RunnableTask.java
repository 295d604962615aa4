package unnamed;

/**
 * Kind 23 is the location timeout shared by the permission prompt and the fix request: it ends
 * the pending request with the last usable fix, or null. Kinds 2 and 3 are the media player's
 * noisy-audio and resource-release hooks, which do nothing here.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23: {
                LocationResolver resolver = (LocationResolver) this.target;
                resolver.finishResolution(resolver.lastLocation, "timeout");
                return;
            }
            default:
                return;
        }
    }
}
