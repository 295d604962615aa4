// Stand-in for the media player's data source.
package unnamed;

import java.io.IOException;

public interface DataSourceFactory {
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] target, int offset, int length);

    void close() throws IOException;
}
