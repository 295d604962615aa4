// Stand-in for the identity part of a playback request.
package unnamed;

public final class ItemIdentity {
    public final Object value;

    public ItemIdentity(Object value) {
        this.value = value;
    }

    public static ItemIdentity of(Object value) {
        return new ItemIdentity(value);
    }
}
