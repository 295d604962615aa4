// Stand-in for protobuf's MessageLite (a message that writes itself out).
package unnamed;

public interface SerializedMessage {
    int getSerializedSize(Object schema);

    void writeTo(CodedWriter writer);
}
