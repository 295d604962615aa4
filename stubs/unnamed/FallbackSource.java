// Stand-in for the Flutter engine's asset source that is told about compressed assets.
package unnamed;

public interface FallbackSource {
    void onCompressedAsset();
}
