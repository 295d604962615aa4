// Stand-in for the media player's extractor interface.
package unnamed;

import java.io.IOException;

public interface ContainerExtractor {
    void init(OutputSink output);

    boolean sniff(InputSource input);

    int read(InputSource input, SeekPosition positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
