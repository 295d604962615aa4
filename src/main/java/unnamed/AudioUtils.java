/*
 * Five static byte tables, each created with length zero, so anything indexing into them finds no
 * entries.
 */
package unnamed;

/**
 * The per-SDK tables AssetAudioPlayer picks from.
 */
public final class AudioUtils {
    public static final byte[] forN = new byte[0];
    public static final byte[] forO = new byte[0];
    public static final byte[] forOMr1 = new byte[0];
    public static final byte[] forP = new byte[0];
    public static final byte[] forS = new byte[0];
}
