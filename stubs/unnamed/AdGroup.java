// Stand-in for the media player's ad group of an ad playback state.
package unnamed;

public final class AdGroup {
    public final int count;
    public final int originalCount;
    public final int[] states;
    public final Ad[] ads;
    public final long[] durationsUs;
    public final String[] ids;
    public final AdIdentity[] identities;

    /**
     * Public and without checks here; media3 keeps this full constructor private and builds groups
     * from AdGroup(timeUs).
     */
    public AdGroup(int count, int originalCount, int[] states, Ad[] ads, long[] durationsUs, String[] ids,
            AdIdentity[] identities) {
        this.count = count;
        this.originalCount = originalCount;
        this.states = states;
        this.ads = ads;
        this.durationsUs = durationsUs;
        this.ids = ids;
        this.identities = identities;
    }
}
