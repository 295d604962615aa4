// Stand-in for the media player's bundled chunk extractor.
package unnamed;

public final class BundledChunkExtractor {
    public static final SeekPosition POSITION_HOLDER = new SeekPosition();
    public final ContainerExtractor extractor;
    public MethodCall output;

    public BundledChunkExtractor(ContainerExtractor extractor) {
        this.extractor = extractor;
    }

    /**
     * Only stores output, unlike the library's extractor, which also initializes or seeks the
     * wrapped extractor.
     */
    public void init(MethodCall output, long startTimeUs, long endTimeUs) {
        this.output = output;
    }

    public void release() {
    }
}
