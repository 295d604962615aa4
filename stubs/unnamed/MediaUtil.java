// Stand-in for the media player's Util helpers.
package unnamed;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

public final class MediaUtil {
    // Four bytes read as characters, most significant first: 0x66747970 gives "ftyp".
    public static String fourCcToString(int fourCc) {
        return new String(new char[] {(char) ((fourCc >> 24) & 0xFF), (char) ((fourCc >> 16) & 0xFF),
                (char) ((fourCc >> 8) & 0xFF), (char) (fourCc & 0xFF)});
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // An xs:dateTime with an offset, in milliseconds since the epoch.
    public static long parseTimestamp(String value) throws MediaParseException {
        try {
            return OffsetDateTime.parse(value).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new MediaParseException();
        }
    }
}
