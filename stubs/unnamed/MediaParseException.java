// Stand-in for the media player's parser error.
package unnamed;

import java.io.IOException;

public class MediaParseException extends IOException {
}
