// Stand-in for the media player's data source helpers.
package unnamed;

import java.io.IOException;

public final class DataSourceUtil {
    // Closes the source and ignores a failure.
    public static void closeQuietly(DataSourceFactory dataSource) {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
            }
        }
    }
}
