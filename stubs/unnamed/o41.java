// Stand-in for the media player's data source helpers.
package unnamed;

import java.io.IOException;

public final class o41 {
    // Closes the source and ignores a failure.
    public static void q(DataSourceFactory dataSource) {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
            }
        }
    }
}
