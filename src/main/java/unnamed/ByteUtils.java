/*
 * Holds shared charset and empty-array constants, a named null check and a 64-to-32-bit hash
 * helper.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ByteUtils {
    public static final Charset UTF8;

    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        ByteInputReader emptyReader = new ByteInputReader(EMPTY_BYTES, 0, 0, false);
        // Runs once at class load; an InvalidInputException is rethrown unchecked and so fails
        // class initialization.
        try {
            emptyReader.seek(0);
        } catch (InvalidInputException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void checkNotNull(String paramName, Object obj) {
        if (obj == null) {
            throw new NullPointerException(paramName);
        }
    }

    public static int hashLong(long value) {
        // XORs the high 32 bits into the low 32, so 0x100000001 gives 1 XOR 1 = 0.
        return (int) (value ^ (value >>> 32));
    }
}
