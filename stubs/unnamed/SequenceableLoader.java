// Stand-in for a media player interface that CompanionStore implements with identity(long).
package unnamed;

public interface SequenceableLoader {
    long identity(long value);
}
