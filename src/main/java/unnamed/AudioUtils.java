package unnamed;

import kotlin.UninitializedPropertyAccessException;

/**
 * Null-safe equality and the lateinit check, plus the per-SDK tables AssetAudioPlayer picks from.
 */
public final class AudioUtils {
    public static final byte[] forN = new byte[0];
    public static final byte[] forO = new byte[0];
    public static final byte[] forOMr1 = new byte[0];
    public static final byte[] forP = new byte[0];
    public static final byte[] forS = new byte[0];

    public static boolean equalsSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }
}
