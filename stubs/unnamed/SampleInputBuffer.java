// Stand-in for the media player's decoder input buffer.
package unnamed;

import java.nio.ByteBuffer;

/**
 * Lacks the real buffer's flags and crypto info.
 */
public class SampleInputBuffer {
    public final int bufferReplacementMode;
    public ByteBuffer data;
    public long timeUs;

    public SampleInputBuffer(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
        timeUs = 0;
    }

    public void flip() {
        if (data != null) {
            data.flip();
        }
    }
}
