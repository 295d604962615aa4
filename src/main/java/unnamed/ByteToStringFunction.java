package unnamed;

/**
 * Turns one byte into text for ArrayUtils.joinBytes; kind 2 writes it as two lowercase hex
 * digits, so -1 gives "ff" and 10 gives "0a".
 */
public final class ByteToStringFunction {
    public final int kind;

    public ByteToStringFunction(int kind) {
        this.kind = kind;
    }

    public final Object apply(Object value) {
        return String.format("%02x", ((Byte) value) & 0xff);
    }
}
