// Stand-in for the builder of a playback request.
package unnamed;

import android.net.Uri;

public final class PlaybackRequestBuilder {
    public Object identity;
    public ItemDescriptor descriptor = new ItemDescriptor();
    public String name;
    public String description;
    public String category;
    public Uri uri;
    public String artwork;
    public int count;
    public String extra;
    public String subtitle;
    public String genre;
    public String tag;
}
