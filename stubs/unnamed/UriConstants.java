// Stand-in for the library's shared URI constants.
package unnamed;

import android.net.Uri;

public final class UriConstants {
    public static final Uri BASE_URI = Uri.EMPTY;
}
