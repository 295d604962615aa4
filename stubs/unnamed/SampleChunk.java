// Stand-in for the media player's media chunk (a chunk of samples with an index).
package unnamed;

public abstract class SampleChunk extends BaseLoadable {
    public final long chunkIndex;

    public SampleChunk(DataSourceFactory dataSource, DataSpec dataSpec, Format format, int reason, Object data, long startTimeUs, long endTimeUs, long chunkIndex) {
        super(dataSource, dataSpec, 1, format, reason, data, startTimeUs, endTimeUs);
        this.chunkIndex = chunkIndex;
    }
}
