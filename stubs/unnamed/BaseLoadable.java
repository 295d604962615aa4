// Stand-in for the media player's chunk base.
package unnamed;

import java.io.IOException;

/**
 * Stores a chunk's load inputs unchanged; subclasses supply load and cancelLoad.
 */
public abstract class BaseLoadable {
    public final DataSourceFactory dataSource;
    public final DataSpec dataSpec;
    public final int type;
    public final Format format;
    public final int reason;
    public final Object data;
    public final long startTimeUs;
    public final long endTimeUs;

    public BaseLoadable(DataSourceFactory dataSource, DataSpec dataSpec, int type, Format format, int reason, Object data, long startTimeUs, long endTimeUs) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.format = format;
        this.reason = reason;
        this.data = data;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    public abstract void cancelLoad();

    public abstract void load() throws IOException;
}
