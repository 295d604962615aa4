// Stand-in for the media player's sample crypto data.
package unnamed;

public final class SampleCryptoData {
}
