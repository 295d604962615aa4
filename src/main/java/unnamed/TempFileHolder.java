package unnamed;

/** Holds the share's temp file once it exists, so each failure path can delete it. */
public final class TempFileHolder {
    public Object value;
}
