// Stand-in for the parameters a connection key is copied from.
package unnamed;

public final class ConnectionSpec {
    public String id;
    public int version;
    public String token;
    public int flags;
    public String label;
    public String tag;
    public int mode;
    public String region;
}
