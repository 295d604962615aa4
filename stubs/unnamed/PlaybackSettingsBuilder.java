// Stand-in for the builder of playback settings.
package unnamed;

public final class PlaybackSettingsBuilder {
    public long durationMs;
    public float speed;
    public long startMs;
}
