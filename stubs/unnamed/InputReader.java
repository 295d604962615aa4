// Stand-in for the media player's data reader.
package unnamed;

public interface InputReader {
}
