package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

public final class FileUtils {
    /** Replaces the file's content with bytes; an IOException passes through unchecked. */
    public static void writeBytes(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }
}
