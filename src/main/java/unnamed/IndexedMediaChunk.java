/*
 * Sample chunk that keeps its own start and end times, separate from those given to the
 * superclass, plus a request and an index array assigned after construction.
 */
package unnamed;

public abstract class IndexedMediaChunk extends SampleChunk {
    public MethodCall request;
    public int[] indices;
    public final long startTimeUs;
    public final long endTimeUs;

    public IndexedMediaChunk(DataSourceFactory dataSourceFactory, DataSpec dataSpec, Format format, int trackIndex, Object trackData, long startTimeUs, long srcEndTimeUs, long dstStartTimeUs, long dstEndTimeUs, long bufferTable) {
        // The superclass receives the source start and end times, while this class stores the dst
        // pair.
        super(dataSourceFactory, dataSpec, format, trackIndex, trackData, startTimeUs, srcEndTimeUs, bufferTable);
        this.startTimeUs = dstStartTimeUs;
        this.endTimeUs = dstEndTimeUs;
    }

    public final int indexAt(int i) {
        int[] indices = this.indices;
        // indexAt requires indices to have been assigned: an unset array fails here with
        // NullPointerException, and i must be within its bounds.
        indices.getClass();
        return indices[i];
    }
}
