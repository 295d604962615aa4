// Stand-in for the media player's pooled handler message.
package unnamed;

import android.os.Message;

public class MessageHolder {
    public Message message;

    public void send() {
        message.sendToTarget();
        message = null;
    }
}
