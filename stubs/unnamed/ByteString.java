// Stand-in for protobuf's ByteString: an immutable copy of some bytes.
package unnamed;

/**
 * The constructor keeps the given array itself; only copyFrom copies.
 */
public final class ByteString {
    public final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] source, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(source, offset, copy, 0, length);
        return new ByteString(copy);
    }

    public int size() {
        return bytes.length;
    }

    public void copyInto(byte[] target, int length) {
        System.arraycopy(bytes, 0, target, 0, length);
    }
}
