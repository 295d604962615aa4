// Stand-in for the Flutter engine's deferred asset-event task.
package unnamed;

import java.io.Serializable;

public final class ResultTask implements Runnable {
    public ResultTask(AssetAudioPlayer owner, int event, Serializable value, int kind) {
    }

    @Override
    public void run() {
    }
}
