// Stand-in for the media player's extractor output.
package unnamed;

public interface OutputSink {
    void seekMap(UnseekableMap seekMap);

    void endTracks();
}
