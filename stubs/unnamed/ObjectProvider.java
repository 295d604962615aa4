// Stand-in for the dependency injector's Provider.
package unnamed;

public interface ObjectProvider {
    Object get();
}
