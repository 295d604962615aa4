// Stand-in for the media player's sniff failure.
package unnamed;

public interface ProbeFailure {
}
