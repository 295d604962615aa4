package unnamed;

import android.media.MediaPlayer;

/** Starts a prepared player. Kind 0: AssetAudioPlayer's effect; kind 2: CompanionRingBridge's clip. */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object target;

    public PreparedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (kind) {
            case 0:
                // A player that stopPlayer already replaced is left alone.
                if (((AssetAudioPlayer) target).player == mp) {
                    mp.start();
                }
                return;
            default:
                CompanionRingBridge bridge = (CompanionRingBridge) target;
                if (bridge.player == mp) {
                    mp.setVolume(bridge.volume, bridge.volume);
                    mp.start();
                }
        }
    }
}
