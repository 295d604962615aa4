// Stand-in for the media player's extractor input.
package unnamed;

public interface InputSource {
    int read(byte[] target, int offset, int length);

    void peekFully(byte[] target, int offset, int length);

    void resetPeekPosition();

    void advancePeekPosition(int length);

    long getLength();
}
