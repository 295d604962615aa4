// Stand-in for protobuf's coded input stream over a byte array.
package unnamed;

public final class ByteInputReader {
    public final byte[] buffer;
    public int position;
    public int limit;
    public final boolean immutable;

    public ByteInputReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
        this.immutable = immutable;
    }

    // Pushes a limit byteLimit bytes past the position and returns the old one.
    public int seek(int byteLimit) throws InvalidInputException {
        if (byteLimit < 0) {
            throw new InvalidInputException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        int oldLimit = limit;
        limit = position + byteLimit;
        return oldLimit;
    }
}
