// Stand-in for the media player's sample stream.
package unnamed;

public interface SampleStream {
    // Throws the stored load error, if any.
    void maybeThrowError();

    int readData(MethodCall formatHolder, SampleInputBuffer buffer, int flags);

    boolean isReady();

    int skipData(long positionUs);
}
