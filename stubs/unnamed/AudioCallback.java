// Stand-in for the media player's listener for the becoming-noisy broadcast.
package unnamed;

public interface AudioCallback {
    void onAudioBecomingNoisy();
}
