// Stand-in for the Flutter engine's DartExecutor.
package unnamed;

public class DartRunner {
}
