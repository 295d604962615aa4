// Stand-in for the audio player's event sink that GenerationJobRunnable kind 0 hands events to.
package unnamed;

public interface PlayerSink {
    void onEvent(int event, Object value);
}
