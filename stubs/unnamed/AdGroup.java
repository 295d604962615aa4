// Stand-in for the media player's ad group of an ad playback state.
package unnamed;

public final class AdGroup {
    public final int count;
    public final int b;
    public final int[] states;
    public final Ad[] d;
    public final long[] durationsUs;
    public final String[] g;
    public final AdIdentity[] h;

    public AdGroup(int count, int b, int[] states, Ad[] d, long[] durationsUs, String[] g, AdIdentity[] h) {
        this.count = count;
        this.b = b;
        this.states = states;
        this.d = d;
        this.durationsUs = durationsUs;
        this.g = g;
        this.h = h;
    }
}
