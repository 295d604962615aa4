// Stand-in for protobuf's Internal constants.
package unnamed;

public final class ProtoInternal {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
