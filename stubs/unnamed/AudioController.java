// Stand-in for the media player's becoming-noisy manager that owns NoisyAudioReceiver.
package unnamed;

public class AudioController {
    public boolean receiverRegistered;
}
