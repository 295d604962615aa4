package unnamed;

import android.media.MediaPlayer;

/**
 * Ends playback when the clip is done, which answers the pending "play" call. Kind 0:
 * AssetAudioPlayer; kind 1: CompanionRingBridge.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final Object target;
    public final int kind;

    public CompletionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (kind) {
            case 0:
                ((AssetAudioPlayer) target).stopPlayer(null);
                return;
            default:
                CompanionRingBridge bridge = (CompanionRingBridge) target;
                if (bridge.player == mp) {
                    bridge.releasePlayer();
                }
        }
    }
}
