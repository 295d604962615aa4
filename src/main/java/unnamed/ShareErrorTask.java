package unnamed;

/** Answers a failed share on the UI thread: kind 0 a refused image, any other kind a failure. */
public final class ShareErrorTask implements Runnable {
    public final ExecutorHolder handler;
    public final MethodResult result;
    public final int kind;

    public ShareErrorTask(ExecutorHolder handler, MethodResult result, int kind) {
        this.handler = handler;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.handler.busy = false;
        if (this.kind == 0) {
            this.result.error("invalid_image", "Unsupported or oversized image", null);
        } else {
            this.result.error("share_failed", "Could not open share", null);
        }
    }
}
