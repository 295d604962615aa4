// Stand-in for the media player's bundled chunk extractor.
package unnamed;

public final class x8 {
    public static final SeekPosition s = new SeekPosition();
    public final ContainerExtractor a;
    public MethodCall output;

    public x8(ContainerExtractor extractor) {
        this.a = extractor;
    }

    public void b(MethodCall output, long startTimeUs, long endTimeUs) {
        this.output = output;
    }

    public void a() {
    }
}
