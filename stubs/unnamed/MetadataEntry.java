// Stand-in for the media player's metadata entry.
package unnamed;

public interface MetadataEntry {
}
