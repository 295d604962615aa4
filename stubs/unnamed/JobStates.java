// Stand-in for kotlinx.coroutines' job state constants.
package unnamed;

public final class JobStates {
    public static final Marker EMPTY = new Marker("Empty");
}
