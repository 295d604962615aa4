// Stand-in for the media player's emsg handler of a DASH period.
package unnamed;

import android.os.Handler;

public final class PlayerHolder {
    public final TypedDecoder decoder;
    public final Handler handler;

    public PlayerHolder(TypedDecoder decoder, Handler handler) {
        this.decoder = decoder;
        this.handler = handler;
    }
}
