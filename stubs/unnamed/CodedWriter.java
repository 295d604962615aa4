// Stand-in for protobuf's CodedOutputStream: a buffer in front of the sink.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

public final class CodedWriter {
    public static final Logger logger = Logger.getLogger(CodedWriter.class.getName());

    public final OutputStream sink;
    public final byte[] buffer;
    public int pending;

    public CodedWriter(OutputStream sink, int bufferSize) {
        this.sink = sink;
        this.buffer = new byte[bufferSize];
    }

    public void flushBuffer() {
        try {
            sink.write(buffer, 0, pending);
        } catch (IOException e) {
            // Wrapped as unchecked here; protobuf's encoder lets the IOException through
            // unchanged.
            throw new UncheckedIOException(e);
        }
        pending = 0;
    }
}
