// Stand-in for the media player's sample stream.
package unnamed;

public interface ok0 {
    // Throws the stored load error, if any.
    void a();

    int d(MethodCall formatHolder, SampleInputBuffer buffer, int flags);

    boolean l();

    int m(long positionUs);
}
