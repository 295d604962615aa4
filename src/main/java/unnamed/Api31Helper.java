package unnamed;

import android.media.AudioTrack;

/** AudioTrack calls that exist only from API 31. */
public final class Api31Helper {
    private Api31Helper() {
    }

    /**
     * The session calls play() itself once targetBufferFrames are queued, so the track starts
     * output at once instead of waiting for its own full-buffer threshold.
     */
    public static void configureTrack(AudioTrack track) {
        track.setStartThresholdInFrames(1);
    }
}
