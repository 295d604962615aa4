// Stand-in for one of the media player's extraction errors.
package unnamed;

import java.io.IOException;

public class SourceErrorException extends IOException {
}
