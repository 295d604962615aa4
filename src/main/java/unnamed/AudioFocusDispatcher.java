/*
 * Routes audio focus changes to one of five player objects, with kind choosing how target is cast
 * and handled. Kinds 3 and 1 stop their target on any loss, meaning any negative focus. Kind 2,
 * and any kind outside 0 to 3, release on permanent loss and otherwise set a volume of 1.0, 0.2 or
 * 0.0. Kind 0 drives AudioFocusHelper's state and, when a callback host is present, posts message
 * 33 carrying 1, -1 or 0 as its first argument.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tordaren.tordaren_app.CompanionRingService;

public final class AudioFocusDispatcher
    implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final Object target;

    public AudioFocusDispatcher(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(final int focus) {
        // target must be the type this kind expects, or the cast throws ClassCastException.
        switch (this.kind) {
            case 3:
                final CompanionRingService service = (CompanionRingService) target;
                // A negative focus covers -1, -2 and -3; gaining focus leaves the service running
                // as it is.
                if (focus < 0) {
                    service.stopAll(true);
                    return;
                }
                return;
            case 2:
                float volume = 1.0f;
                final CompanionRingBridge bridge = (CompanionRingBridge) target;
                // A permanent loss releases the player and returns without touching the stored
                // volume.
                if (focus == -1) {
                    bridge.releasePlayer();
                    return;
                }
                // For example, -3 gives 0.2 and -2 gives 0.0; gaining focus or any other value
                // restores 1.0.
                if (focus == -3) {
                    volume = 0.2f;
                } else if (focus == -2) {
                    volume = 0.0f;
                }
                // The volume is stored on the bridge even when no player exists yet.
                bridge.volume = volume;
                final MediaPlayer mediaPlayer = bridge.player;
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.setVolume(volume, volume);
                return;
            case 1:
                final AssetAudioPlayer player = (AssetAudioPlayer) target;
                if (focus < 0) {
                    player.stopPlayer(null);
                    return;
                }
                return;
            case 0:
                final AudioFocusHelper helper = (AudioFocusHelper) target;
                // n records whether a transient loss is handled as a pause, setting state 3 and
                // sending a message, or as a duck, setting state 4 with no message.
                int n = 0;
                switch (focus) {
                    default:
                        // Any focus other than 1, -1, -2 or -3 is only logged, and the helper
                        // state is left unchanged.
                        LogUtil.logWithValue(focus, "Unknown focus change type: ", "AudioFocusManager");
                        return;
                    case 1:
                        helper.setState(2);
                        final PlaybackSession callbackHost = helper.callbackHost;
                        if (callbackHost == null) {
                            return;
                        }
                        final MessageDispatcher dispatcher = callbackHost.dispatcher;
                        dispatcher.getClass();
                        final MessageHolder holder = MessageDispatcher.obtainHolder();
                        // Gaining focus sends message 33 with arg1 = 1 after the state is set to
                        // 2.
                        holder.message = dispatcher.handler.obtainMessage(33, 1, 0);
                        holder.send();
                        return;
                    case -1:
                        final PlaybackSession callbackHost2 = helper.callbackHost;
                        if (callbackHost2 != null) {
                            final MessageDispatcher dispatcher2 = callbackHost2.dispatcher;
                            dispatcher2.getClass();
                            final MessageHolder holder2 = MessageDispatcher.obtainHolder();
                            holder2.message = dispatcher2.handler.obtainMessage(33, -1, 0);
                            holder2.send();
                        }
                        // The loss message goes out before focus is abandoned and the state is set
                        // to 1.
                        helper.abandonFocus();
                        helper.setState(1);
                        return;
                    case -2:
                    case -3:
                        // -2 always pauses; -3 pauses only when attributes exist with contentType
                        // 1, and otherwise ducks.
                        if (focus == -2 || (helper.audioAttributes != null && helper.audioAttributes.contentType == 1)) {
                            n = 1;
                        }
                        if (n == 0) {
                            helper.setState(4);
                            return;
                        }
                        final PlaybackSession callbackHost3 = helper.callbackHost;
                        if (callbackHost3 != null) {
                            final MessageDispatcher dispatcher3 = callbackHost3.dispatcher;
                            dispatcher3.getClass();
                            final MessageHolder holder3 = MessageDispatcher.obtainHolder();
                            holder3.message = dispatcher3.handler.obtainMessage(33, 0, 0);
                            holder3.send();
                        }
                        helper.setState(3);
                        return;
                }
            default:
                // Any kind outside 0 to 3 ends up here.
                final PcmAudioHandler handler = (PcmAudioHandler) target;
                if (focus == -1) {
                    handler.stopPlayback();
                    return;
                }
                float trackVolume = 1.0f;
                if (focus == -3) {
                    trackVolume = 0.2f;
                } else if (focus == -2) {
                    trackVolume = 0.0f;
                }
                handler.volume = trackVolume;
                // With no track, the new volume is only stored on the handler.
                if (handler.track != null) {
                    handler.track.setVolume(handler.volume);
                    return;
                }
        }
    }
}
