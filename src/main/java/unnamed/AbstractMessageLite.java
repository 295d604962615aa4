/*
 * Abstract base for messages that write to a CodedWriter and report their size.
 */
package unnamed;

public abstract class AbstractMessageLite {

    /**
     * This field starts at 0 and is not read or written elsewhere in this class.
     */
    protected int memoizedHashCode = 0;

    public abstract void writeTo(CodedWriter output);

    public abstract int getSerializedSize(Schema schema);
}
