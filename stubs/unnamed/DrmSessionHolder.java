// Stand-in for the media player's DRM session that holds an error.
package unnamed;

public final class DrmSessionHolder {
    public final DrmError error;

    public DrmSessionHolder(DrmError error) {
        this.error = error;
    }
}
