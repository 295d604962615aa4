// Stand-in for the native-library loader's logger.
package unnamed;

public interface LibraryLogger {
    void log(String format, Object[] args);
}
