/*
 * Signals that creating an audio track failed. The message includes the sample rate, channel
 * config, encoding, default buffer size and format, and the public flag tells callers whether the
 * failure can be recovered from.
 */
package unnamed;

public final class AudioTrackInitException extends Exception {

  public final boolean recoverable;

  public AudioTrackInitException(int sampleRate, int channelConfig, int encoding, int defaultSize, Format format, boolean recoverable, InitFailure cause) {
    // The message ends with " (recoverable)" only when the flag is set, and the given cause is
    // chained to it.
    super(
        "AudioTrack init failed"
            + ' '
            +0
            + " Config("
            + sampleRate
            + ", "
            + channelConfig
            + ", "
            + encoding
            + ", "
            + defaultSize
            + ") "
            + format
            + (recoverable ? " (recoverable)" : ""),
        cause);
    this.recoverable = recoverable;
  }
}
