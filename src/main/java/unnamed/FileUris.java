package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Content URIs for files that a SharedFileProvider under the given authority serves. */
public final class FileUris {
    private FileUris() {
    }

    public static Uri forFile(Context context, String authority, File file) {
        return SharedFileProvider.getUriForFile(context, authority, file);
    }
}
