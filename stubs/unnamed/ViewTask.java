// Stand-in for the payment SDK's posted view tasks, told apart by kind.
package unnamed;

import android.view.View;

public final class ViewTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // Kind 7 enables the view again after a click disabled it.
        if (kind == 7) {
            view.setEnabled(true);
        }
    }
}
