// Stand-in for the cause of an audio track init failure.
package unnamed;

public class InitFailure extends Exception {
}
