package unnamed;

import android.media.MediaPlayer;

/**
 * A player error ends playback like a completion does and counts as handled. Kind 0:
 * AssetAudioPlayer; kind 2: CompanionRingBridge.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final Object target;

    public ErrorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (kind) {
            case 0:
                ((AssetAudioPlayer) target).stopPlayer(null);
                return true;
            default:
                CompanionRingBridge bridge = (CompanionRingBridge) target;
                if (bridge.player == mp) {
                    bridge.releasePlayer();
                }
                return true;
        }
    }
}
