// Stand-in for the media player's handler wrapper.
package unnamed;

import android.os.Handler;

public class MessageDispatcher {
    public Handler handler;

    public MessageDispatcher(Handler handler) {
        this.handler = handler;
    }

    public static MessageHolder obtainHolder() {
        return new MessageHolder();
    }

    public boolean dispatch(Runnable runnable) {
        return handler.post(runnable);
    }
}
