package unnamed;

/**
 * Abstract base; subclasses supply both methods and share memoizedHashCode, initially 0.
 */
public abstract class a0 {

    protected int memoizedHashCode = 0;

    public abstract void b(CodedWriter listener);

    public abstract int a(pk0 schema);
}
