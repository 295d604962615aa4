// Stand-in for the media player's metadata.
package unnamed;

public final class DecodedMetadata {
    public final MetadataEntry[] entries;

    public DecodedMetadata(MetadataEntry[] entries) {
        this.entries = entries;
    }
}
