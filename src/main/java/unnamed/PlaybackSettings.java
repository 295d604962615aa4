/*
 * Immutable playback settings (duration, speed and start) copied from a builder, with value
 * equality over those three fields.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackSettings {
    public final long durationMs;
    public final float speed;
    public final long startMs;

    public PlaybackSettings(PlaybackSettingsBuilder builder) {
        this.durationMs = builder.durationMs;
        this.speed = builder.speed;
        this.startMs = builder.startMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaybackSettings)) {
            return false;
        } else {
            PlaybackSettings settings = (PlaybackSettings) other;
            // Every field must match exactly, with speed compared using float ==; hashCode uses
            // the same three fields.
            return this.durationMs == settings.durationMs && this.speed == settings.speed && this.startMs == settings.startMs;
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.durationMs, this.speed, this.startMs);
    }
}
