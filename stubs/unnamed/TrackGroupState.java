// Stand-in for the media player's media period state that its sample streams read from.
package unnamed;

import java.util.ArrayList;

public final class TrackGroupState {
    public LoadErrorException error;
    public boolean released;
    public final ArrayList<TrackHolder> tracks = new ArrayList<>();
}
