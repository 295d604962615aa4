// Stand-in for the Flutter embedding's posted view actions, told apart by kind.
package unnamed;

public final class PostedAction implements Runnable {
    public final int kind;
    public final Object owner;

    public PostedAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kind 4: the one-shot draw listener removes itself after its first draw.
        if (kind == 4) {
            PostDrawRunner runner = (PostDrawRunner) owner;
            runner.view.getViewTreeObserver().removeOnDrawListener(runner);
        }
    }
}
