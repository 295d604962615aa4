package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PostDrawRunner implements ViewTreeObserver.OnDrawListener {


    public final View view;
    public PostedAction pendingAction;

    public PostDrawRunner(View view, PostedAction pendingAction) {
        this.view = view;
        this.pendingAction = pendingAction;
    }

    // Runs the pending action on the first draw only, then posts follow-up work to the view.
    @Override
    public final void onDraw() {
        PostedAction action = pendingAction;
        if (action == null) {
            return;
        }

        action.run();

        // If run throws, the action stays set and is retried on the next draw.
        pendingAction = null;
        // Posted rather than run inline, so follow-up work happens after the current draw pass.
        final PostedAction temp = new PostedAction(4, this);
        view.post(temp);
    }
}
