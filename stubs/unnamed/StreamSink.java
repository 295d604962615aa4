// Stand-in for the key-value store's output stream to its file.
package unnamed;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class StreamSink extends FilterOutputStream {
    public StreamSink(OutputStream out) {
        super(out);
    }
}
