// Stand-in for Guava's Function.
package unnamed;

public interface Function {
    Object apply(Object input);
}
