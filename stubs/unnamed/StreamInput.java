// Stand-in for the media player's default extractor input over a data source.
package unnamed;

public class StreamInput implements InputSource {
    public final DataSourceFactory dataSource;
    public long position;
    public final long length;
    public int peekPosition;

    public StreamInput(DataSourceFactory dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.length = length;
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        int read = dataSource.read(target, offset, length);
        if (read > 0) {
            position += read;
        }
        return read;
    }

    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        int done = 0;
        while (done < length) {
            int read = read(target, offset + done, length - done);
            // Returns false at end of input even partway through, whatever allowEndOfInput says;
            // DefaultExtractorInput throws EOFException unless nothing was read and end is
            // allowed.
            if (read == -1) {
                return false;
            }
            done += read;
        }
        return true;
    }

    // Peeking only moves the peek position; nothing is buffered.
    public boolean peekBytes(byte[] target, int offset, int length, boolean allowEndOfInput) {
        peekPosition += length;
        return true;
    }

    public boolean advancePeek(int length, boolean allowEndOfInput) {
        peekPosition += length;
        return true;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) {
        peekBytes(target, offset, length, false);
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = 0;
    }

    @Override
    public void advancePeekPosition(int length) {
        advancePeek(length, false);
    }

    @Override
    public long getLength() {
        return length;
    }
}
