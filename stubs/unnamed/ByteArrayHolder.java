// Stand-in for the media player's parsable byte array.
package unnamed;

public final class ByteArrayHolder {
    public byte[] data;
    public int position;
    public int limit;

    public ByteArrayHolder(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    // Four bytes of seven bits each, the top bit of each byte unused.
    public int readSynchsafeInt() {
        int b1 = data[position++] & 0xFF;
        int b2 = data[position++] & 0xFF;
        int b3 = data[position++] & 0xFF;
        int b4 = data[position++] & 0xFF;
        return (b1 << 21) | (b2 << 14) | (b3 << 7) | b4;
    }
}
