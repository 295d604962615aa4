// Stand-in for the media player's load error kept by a media period.
package unnamed;

import java.io.IOException;

public class LoadErrorException extends IOException {
}
