/*
 * Broadcast receiver that acts only on the platform's audio-becoming-noisy broadcast, sent when
 * audio output is about to leave headphones. It reacts by dispatching a RunnableTask that wraps
 * this receiver; every other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoisyAudioReceiver extends BroadcastReceiver {

    public final AudioController service;
    public final MessageDispatcher dispatcher;
    public final AudioCallback callback;

    public NoisyAudioReceiver(
            AudioController service,
            MessageDispatcher dispatcher,
            AudioCallback callback
    ) {
        super();
        this.service = service;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void onReceive(
            Context context,
            Intent intent
        ) {
            String action = intent.getAction();
            // Comparing with the constant first means a null action is ignored instead of
            // throwing.
            if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
                this.dispatcher.dispatch(new RunnableTask(2, this));
            }
    }
}
