// Stand-in for the media player's track output.
package unnamed;

public interface SampleSink {
    void format(Format format);

    int readData(InputReader input, int length, boolean allowEndOfInput);

    void appendData(ByteArrayHolder data, int length, int allocationMode);

    void sampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData);
}
