// Stand-in for a listener that is handed one value (Java's Consumer as the libraries use it).
package unnamed;

public interface StateListener {
    void accept(Object value);
}
